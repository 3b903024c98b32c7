// Stand-in for the inventory writer: adds, updates and deletes rows of a type in standin.InventoryStore.
package com.utraffic.mbbcbb.syncinv.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import standin.InventoryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Rows are stored under the type's code, by property code: {@code R<type>_P1002} is stored as {@code 1002},
 * {@code res_ins_id} also as {@code 1004}, {@code commonuuid} as {@code 1902}. Updates and deletes find the row by
 * its {@code commonuuid}.
 */
public final class InventoryService {
    private InventoryService() {
    }

    public static void addInv(InventorySetting.ResType resType, List<Map<String, Object>> datas)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.rows(resType.getValue());
        for (Map<String, Object> data : datas) {
            Map<String, Object> row = toRow(resType, data);
            row.put("1004", row.get("res_ins_id"));
            row.put("status", 0);
            rows.add(row);
        }
    }

    public static void updateInv(InventorySetting.ResType resType, List<Map<String, Object>> datas)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.rows(resType.getValue());
        synchronized (rows) {
            for (Map<String, Object> data : datas) {
                Map<String, Object> fields = toRow(resType, data);
                rows.stream().filter(row -> Objects.equals(row.get("1902"), fields.get("1902")))
                    .forEach(row -> row.putAll(fields));
            }
        }
    }

    public static void delInv(InventorySetting.ResType resType, List<Map<String, Object>> datas)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.rows(resType.getValue());
        for (Map<String, Object> data : datas) {
            rows.removeIf(row -> Objects.equals(row.get("1902"), data.get("commonuuid")));
        }
    }

    private static Map<String, Object> toRow(InventorySetting.ResType resType, Map<String, Object> data) {
        String prefix = "R" + resType.getValue() + "_P";
        Map<String, Object> row = new HashMap<>();
        data.forEach((key, value) -> row.put("commonuuid".equals(key) ? "1902"
            : key.startsWith(prefix) ? key.substring(prefix.length()) : key, value));
        return row;
    }
}

// Stand-in for the relation writer: adds and deletes relation rows of a source type in standin.InventoryStore.
package com.utraffic.mbbcbb.syncinv.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import standin.InventoryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Rows go to the analysis inventory's relations of the source type ({@code ANLY.<name>}) with lower-case columns
 * ({@code src_uuid}, {@code dst_uuid}, {@code dst_restype}, {@code servicetype}...), the target type also under
 * {@code dst_type} (the relation query's filter column); a delete matches source and destination.
 */
public final class RelationService {
    private RelationService() {
    }

    public static void addRel(InventorySetting.ResType resType, List<Map<String, Object>> datas)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.relations("ANLY." + resType.getName());
        for (Map<String, Object> data : datas) {
            Map<String, Object> row = new HashMap<>();
            data.forEach((key, value) -> row.put(key.toLowerCase(Locale.ROOT), value));
            row.put("dst_type", row.get("dst_restype"));
            row.put("status", 0);
            rows.add(row);
        }
    }

    public static void delRel(InventorySetting.ResType resType, List<Map<String, Object>> datas)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.relations("ANLY." + resType.getName());
        for (Map<String, Object> data : datas) {
            rows.removeIf(row -> Objects.equals(String.valueOf(row.get("src_uuid")), String.valueOf(data.get("SRC_UUID")))
                && Objects.equals(String.valueOf(row.get("dst_uuid")), String.valueOf(data.get("DST_UUID"))));
        }
    }
}

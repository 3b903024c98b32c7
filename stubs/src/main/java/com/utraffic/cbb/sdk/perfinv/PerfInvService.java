// Stand-in for the common building blocks' analysis inventory client, over standin.InventoryStore ("ANLY.<type>" rows).
package com.utraffic.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import standin.InventoryStore;
import standin.RawInventory;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters map a property to a value (equal) or to a list or array of values (any of them).
 */
public final class PerfInvService {
    private PerfInvService() {
    }

    /**
     * One page (numbered from 1) of the matching rows by uuid, ordered by the given properties, each with its uuid
     * and the asked properties (all when none are asked).
     */
    public static PerfInvDatas queryInventory(String resType, int sizePerPage, int pageNumber,
        Map<String, Object> filterMap, List<String> propertyList, List<String> orderByProps, String order,
        List<String> dsrcIDList, List<String> solutionTypeIds) throws ServiceException {
        List<Map<String, Object>> rows = RawInventory.find(InventoryStore.rows("ANLY." + resType), filterMap);
        if (orderByProps != null && !orderByProps.isEmpty()) {
            Comparator<Map<String, Object>> byProps = Comparator.comparing(
                row -> orderByProps.stream().map(p -> Objects.toString(RawInventory.get(row, p), ""))
                    .reduce("", (a, b) -> a + '\u0000' + b));
            rows.sort("desc".equalsIgnoreCase(order) ? byProps.reversed() : byProps);
        }
        PerfInvDatas datas = new PerfInvDatas();
        datas.setTotalCount(rows.size());
        int from = Math.max(0, (pageNumber - 1) * sizePerPage);
        for (Map<String, Object> row : rows.subList(Math.min(from, rows.size()), Math.min(from + sizePerPage, rows.size()))) {
            Map<String, Object> selected = new LinkedHashMap<>();
            selected.put("uuid", RawInventory.get(row, "uuid"));
            if (propertyList == null || propertyList.isEmpty()) {
                selected.putAll(row);
            } else {
                propertyList.forEach(property -> selected.put(property, RawInventory.get(row, property)));
            }
            datas.getDatas().put(Objects.toString(selected.get("uuid"), ""), selected);
        }
        return datas;
    }

    /**
     * Sets the given properties on the rows whose uuid is the key.
     */
    public static void updateInventory(String resType, Map<String, Map<String, Object>> dataMap)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.rows("ANLY." + resType);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                Map<String, Object> fields = dataMap.get(Objects.toString(RawInventory.get(row, "uuid"), null));
                if (fields != null) {
                    row.putAll(fields);
                }
            }
        }
    }
}

// Stand-in for the platform's performance-inventory relation client: answers from standin.InventoryStore.
package com.utraffic.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import standin.InventoryStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PerfInventoryUtil {
    private PerfInventoryUtil() {
    }

    /**
     * The relation rows ({@code src_uuid}, {@code dst_uuid}, {@code servicetype}) from resources of the source type to
     * resources of the destination type, kept in {@code InventoryStore.relations(srcType)} with their
     * {@code dst_restype}; narrowed to the given source and destination ids when those lists are given.
     */
    public static List<Map<String, Object>> queryGPRelation(String srcType, List<String> srcIds, List<String> dstIds,
        String dstType) throws ServiceException {
        if (srcType == null || dstType == null) {
            throw new ServiceException("source and destination types are required", 400);
        }
        List<Map<String, Object>> store = InventoryStore.relations(srcType);
        List<Map<String, Object>> answer = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> row : store) {
                String type = Objects.toString(row.get("dst_restype"), "");
                if ((type.equals(dstType) || type.endsWith("." + dstType))
                    && (srcIds == null || srcIds.contains(Objects.toString(row.get("src_uuid"))))
                    && (dstIds == null || dstIds.contains(Objects.toString(row.get("dst_uuid"))))) {
                    answer.add(new LinkedHashMap<>(row));
                }
            }
        }
        return answer;
    }
}

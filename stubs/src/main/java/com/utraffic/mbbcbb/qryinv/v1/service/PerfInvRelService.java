// Stand-in for the platform's analysis-inventory relation query (v1) over the inventory store.
package com.utraffic.mbbcbb.qryinv.v1.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.qryinv.v1.model.PerfInvRelDatas;

import standin.InventoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Relations of a source type are the rows of {@code InventoryStore.relations(resType)}: {@code src_uuid},
 * {@code dst_uuid}, {@code dst_restype} (the target resource type) and {@code dsrc_uuid} (the source's native
 * id). Every given, non-empty list or type narrows the result.
 */
public final class PerfInvRelService {
    private PerfInvRelService() {
    }

    public static PerfInvRelDatas queryInvRel(String resType, List<String> srcIds, List<String> dstIds,
        String dstResType, List<String> dsrcIds) throws ServiceException {
        if (resType == null || resType.isEmpty()) {
            throw new ServiceException("resType is empty", 400);
        }
        PerfInvRelDatas result = new PerfInvRelDatas();
        List<Map<String, Object>> rows = InventoryStore.relations(resType);
        synchronized (rows) {
            rows = new ArrayList<>(rows);
        }
        for (Map<String, Object> row : rows) {
            if (isIn(srcIds, row.get("src_uuid")) && isIn(dstIds, row.get("dst_uuid"))
                && isIn(dsrcIds, row.get("dsrc_uuid"))
                && isType(dstResType, Objects.toString(row.get("dst_restype"), ""))) {
                result.getDatas().put(row.get("src_uuid") + "_" + row.get("dst_uuid"), new HashMap<>(row));
            }
        }
        return result;
    }

    private static boolean isType(String wanted, String type) {
        return wanted == null || wanted.isEmpty() || type.equals(wanted) || type.endsWith("." + wanted);
    }

    private static boolean isIn(List<String> ids, Object value) {
        return ids == null || ids.isEmpty() || ids.contains(Objects.toString(value, null));
    }
}

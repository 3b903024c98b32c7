// Stand-in for the platform's performance-inventory relation client: the analysis inventory's relations.
package com.utraffic.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

public final class PerfInventoryUtil {
    private PerfInventoryUtil() {
    }

    /**
     * The relation rows from resources of the source type to resources of the destination type, as the analysis
     * inventory client answers them.
     */
    public static List<Map<String, Object>> queryGPRelation(String srcType, List<String> srcIds, List<String> dstIds,
        String dstType) throws ServiceException {
        return com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil.queryGPRelation(srcType, srcIds, dstIds, dstType);
    }
}

// Stand-in for the inventory engine's analysis relation client, over standin.InventoryStore relations "ANLY.<type>".
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

public final class PerfInvRelService {
    private PerfInvRelService() {
    }

    /**
     * The live relations of the source type whose src_uuid, dst_uuid, dsrcid and target type are among the given
     * ones (a null list or type does not filter).
     */
    public static PerfInvRelDatas queryInvRel(String srcResType, List<String> srcIds, List<String> dstIds,
        String dstResType, List<String> dsrcIds) throws ServiceException {
        PerfInvRelDatas datas = new PerfInvRelDatas();
        List<Map<String, Object>> rows = PerfInventoryUtil.relations(srcResType, srcIds, dstIds, dstResType);
        for (Map<String, Object> row : rows) {
            if (dsrcIds == null || dsrcIds.contains(String.valueOf(row.get("dsrcid")))) {
                datas.getDatas().put(String.valueOf(datas.getDatas().size()), row);
            }
        }
        return datas;
    }
}

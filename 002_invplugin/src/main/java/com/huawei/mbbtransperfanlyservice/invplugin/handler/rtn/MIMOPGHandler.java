/*
 * Adds MIMOPG records unchanged and builds relations to IFPort records from each record's
 * hPortList and vPortList fields, returning both in one result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MIMOPGHandler extends ResChgHandler {
    private static final String AI_MOMIPG_PREFIX = "AI.MIMOPG.";
    private static final String H_PORT_LIST = "hPortList";
    private static final String V_PORT_LIST = "vPortList";

    @Override
    public InvResType getResType() {
        return new InvResType("MIMOPG");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        ResChgResult result = new ResChgResult();
        List<InvRelationModel> relDatas = new ArrayList<>();
        // Both calls use IFPort as the target and differ only in the list field. Each full key is
        // AI.MIMOPG. plus the field name, and the relations from both calls are merged into one
        // list.
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "IFPort",
                AI_MOMIPG_PREFIX + H_PORT_LIST, H_PORT_LIST));
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "IFPort",
                AI_MOMIPG_PREFIX + V_PORT_LIST, V_PORT_LIST));
        result.setAddDatas(list);
        result.setAddRelDatas(relDatas);
        return result;
    }
}

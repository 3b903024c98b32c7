/*
 * Adds NativeETHELan records unchanged and attaches relations to VUNI resources, generated from
 * each record's sapList field. Both the incoming list and the generated relations are logged at
 * warn level.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeETHELanHandler extends ResChgHandler {
    private final static Logger LOGGER = OssLogFactory.getLogger(NativeETHELanHandler.class);

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[NativeETHELan] list is :{}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        // The generated relations are copied into a new ArrayList before being put on the result.
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGenerator.generateRel(getResType(), list,
                "VUNI", "sapList"));
        LOGGER.warn("[NativeETHELan] relDatas is :{}", JsonUtil.toJson(relDatas));
        result.setAddRelDatas(relDatas);
        result.setAddDatas(list);
        return result;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("NativeETHELan");
    }
}

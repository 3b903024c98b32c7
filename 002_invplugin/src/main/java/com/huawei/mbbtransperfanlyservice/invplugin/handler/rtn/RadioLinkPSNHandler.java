/*
 * Passes radio link protected subnet records through unchanged and builds their relations by
 * calling RelationGenerator twice on the same list. One call targets RadioLink and the other
 * RadioLinkPG, using this handler's type name from getResType as the source type.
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

/**
 * 无线链路保护子网
 *
 */
public class RadioLinkPSNHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkPSNHandler.class);
    private static final String RADIOLINK = "RadioLink";
    private static final String RADIOLINKPG = "RadioLinkPG";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("RadioLinkPSN list is :{}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        List<InvRelationModel> relList = new ArrayList<>();
        // The add data is set before the relations are generated, and the list itself is not
        // modified here.
        result.setAddDatas(list);
        // 无线子网保护组与无线链路一对多
        relList.addAll(
            RelationGenerator.generateMutiCustomInvRel(list, this.getResType().getResType(), RADIOLINK));
        // 无线子网保护组与无线链路保护组一对多
        relList.addAll(
            RelationGenerator.generateMutiCustomInvRel(list, this.getResType().getResType(), RADIOLINKPG));
        // The result holds RadioLink relations first, followed by RadioLinkPG relations.
        result.setAddRelDatas(relList);
        return result;
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    @Override
    public InvResType getResType() {
        return new InvResType("RadioLinkPSN");
    }
}

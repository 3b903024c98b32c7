/*
 * Passes radio link protection group records through unchanged and attaches the relations that
 * RelationGenerator builds from them to RadioLink. The source type name comes from getResType.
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

import java.util.List;
import java.util.Map;

/**
 * RadioLinkProtectionGroup
 *
 */
public class RadioLinkProtectionGroupHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkProtectionGroupHandler.class);
    private static final String RADIOLINK = "RadioLink";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("RadioLinkProtectionGroup list is :{}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        // The records are returned as they came in. Only the relations are derived from them.
        result.setAddDatas(list);
        // 无线链路保护组与无线链路一对多
        List<InvRelationModel> rels = RelationGenerator.generateMutiCustomInvRel(
            list,
            this.getResType().getResType(),
            RADIOLINK);
        // The generator's list is set directly as the relation data, without being copied.
        result.setAddRelDatas(rels);
        return result;
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    @Override
    public InvResType getResType() {
        return new InvResType("RadioLinkProtectionGroup");
    }
}

/*
 * Passes radio link protection group records through unchanged and attaches relations from each
 * record to IFPort resources. Relations come from two port lists per record, the work ports and
 * the protect ports.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 无线链路保护组
 *
 */
public class RadioLinkPGHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(RadioLinkPGHandler.class);
    /**
     * Prefixed to a list name, it gives the record field that holds the ports, e.g.
     * "AI.RadioLinkPG.workPortList".
     */
    private static final String AI_RADIOLINKPG_PREFIX = "AI.RadioLinkPG.";
    private static final String WORK_PORT_LIST = "workPortList";
    private static final String PROTECT_PORT_LIST = "protectPortList";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("RadioLinkPG data is :{}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        List<InvRelationModel> relDatas = new ArrayList<>();
        // Relations for work ports are added first and those for protect ports second, both built
        // from the same records.
        relDatas.addAll(RelationGenerator.generateMutilRel(this.getResType(),
            list,
            "IFPort",
            AI_RADIOLINKPG_PREFIX + WORK_PORT_LIST,
            WORK_PORT_LIST));
        relDatas.addAll(RelationGenerator.generateMutilRel(this.getResType(),
            list,
            "IFPort",
            AI_RADIOLINKPG_PREFIX + PROTECT_PORT_LIST,
            PROTECT_PORT_LIST));
        // The records are returned unchanged. Only the relation list is computed here.
        result.setAddDatas(list);
        result.setAddRelDatas(relDatas);
        return result;
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    @Override
    public InvResType getResType() {
        return new InvResType("RadioLinkPG");
    }
}

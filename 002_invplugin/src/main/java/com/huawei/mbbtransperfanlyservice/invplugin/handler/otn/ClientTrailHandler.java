/*
 * Handles ClientTrail inventory changes. On resource add it gathers relations to ODUKTrail
 * services and OTN_ClientTTP endpoints, and the client-service utility then appends more relations
 * into the same list. The added records are then enriched with logical instance ids and A/Z TTP
 * names, and the method returns them together with de-duplicated relations. Relation adds are
 * returned as they arrive. Updates are filtered by FDN before the base handler applies them.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyClientTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnClientServiceTrailRelUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientTrailHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(ClientTrailHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("ClientTrail");
    }

    /**
     * 业务关系的添加
     *
     * @param invResType    资源类型
     * @param addList       新增数据同步
     * @return 包含新增数据和关联关系的ResChgResult对象
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(), JsonUtil.toJson(addList));
        //新增业务关系的添加
        List<InvRelationModel> relDatas = new ArrayList<>();
        // Relations from both generators and from the utility below all accumulate in relDatas, so
        // duplicates across these sources are possible until the filter at the end.
        relDatas.addAll(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "ODUKTrail"));
        relDatas.addAll(RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "OTN_ClientTTP"));
        //关联SDH路径关系数据的创建
        OtnClientServiceTrailRelUtil.addOtnClientRelData(addList, relDatas, getResType().toString());

        // The enrichment steps run after relation generation, so the generators above worked on
        // the records before these fields were filled in.
        AnlyClientTrailHelper.fillLogicResInsId(addList);

        AnlyClientTrailHelper.setATtpName(addList);
        AnlyClientTrailHelper.setZTtpName(addList);

        // 最后组装ResChgResult
        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        // Relations whose ids repeat across the three sources are filtered here; the added records
        // themselves are returned without any de-duplication.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
        return result;
    }

    /**
     * 关系新增，直接返回新增的关系。
     *
     * @param invRelationType  关系type
     * @param list             新增关系
     * @return ResChgResult include addRelDatas
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", invRelationType.getRelationName(),
            JsonUtil.toJson(list));
        //最后组装ResChgResult
        ResChgResult result = new ResChgResult();
        // The incoming relations are returned as given, with no filtering or de-duplication.
        result.setAddRelDatas(list);
        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> updList) {
        // Only records that pass the FDN filter for ClientTrail reach the base update; the others
        // drop out of this update.
        return super.handleResUpdate(invResType, FilterOtnTrailUtils.filterByFdn(updList, Lists.newArrayList("ClientTrail")));
    }
}

/*
 * Handles OCHTrail inventory changes. On add it collects relations to OMS trails, TTPs, OTS and
 * OTS TTPs, and the bearer-rate utility, plus fiber relations reduced to gray-light ones. It then
 * fills TTP names, bearer rate, affected-service counts and sub-health support on the records, and
 * returns them with de-duplicated relations. After the result is built, it updates fiber total
 * rates and TTP monitoring flags from the gray and TTP relations. Relation adds get the same
 * gray-light reduction for fiber relations. Deletes clear fiber affect properties first, and
 * updates are filtered by FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOchTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlySupportSubHealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.FiberLinkRelOtnTrailUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OChTrailAffectServiceUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OChTrailBearerRateUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OChTrailServerUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class OchTrailHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(OchTrailHandler.class);

    /**
     * The two work-server types are the service types getGrayFiberRel selects from fiber
     * relations; the two gray-light types below replace them on the rewritten relations.
     */
    private static final String POS_WORK_SERVER_LIST = "posWorkServerList";

    private static final String OPP_WORK_SERVER_LIST = "oppWorkServerList";

    private static final String POS_GRAY_LIGHT = "posGrayLight";

    private static final String OPP_GRAY_LIGHT = "oppGrayLight";

    @Override
    public InvResType getResType() {
        return new InvResType("OCHTrail");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(), JsonUtil.toJson(addList));
        // 新增业务关系和关系数据的创建
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "OMSTrail"));
        // Fiber relations are not added directly; only the gray-light subset returned by
        // getGrayFiberRel enters relDatas.
        List<InvRelationModel> fiberRel = RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "FiberLink", true);
        List<InvRelationModel> grayFiberRelations = getGrayFiberRel(fiberRel);
        relDatas.addAll(grayFiberRelations);
        // TTP relations are kept in their own variable because the OChTTP monitoring update after
        // the result is built needs them again.
        List<InvRelationModel> ttpRelations = RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "OChTTP");
        relDatas.addAll(ttpRelations);
        // 创建OTS及OTS TTP关联数据
        relDatas.addAll(OChTrailServerUtil.getSortedOtsAndOtsTtpAndFillLastOaOtsTtpId(addList));
        // The bearer-rate utility adds relations here and also fills the bearer rate on the
        // records further down.
        relDatas.addAll(OChTrailBearerRateUtil.getOchRelDirectTrail(addList));

        // 设置A端TTP名称
        AnlyOchTrailHelper.setATtpName(addList);
        // 设置Z端TTP名称
        AnlyOchTrailHelper.setZTtpName(addList);

        // 填写OCH通道承载速率
        OChTrailBearerRateUtil.fillBearerRate(addList);

        // 计算OCh电路影响的业务数量
        OChTrailAffectServiceUtil.updateAffectServiceNum(addList);
        // Sub-health support is written under the OChTrail.IS_SUPPORT_SECOND_LVL_SAMPLE property
        // of each record.
        AnlySupportSubHealthHelper.fillIsSupportSubHealth(addList, OChTrail.IS_SUPPORT_SECOND_LVL_SAMPLE);
        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        // De-duplication applies only to the returned relations; the gray and TTP lists used below
        // keep all their own entries.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));

        // These updates run after the result is assembled and use the unfiltered lists: gray-light
        // relations for fiber total rates and the raw TTP relations for the OChTTP monitoring
        // flag.
        FiberLinkRelOtnTrailUtil.updateTotalRateOfOChTrails(grayFiberRelations, addList);
        TtpUtil.updateIsMonitored("OChTTP", ttpRelations);

        return result;
    }

    /**
     * Groups fiber relations by source uuid, which is the OCh id. For each OCh it keeps a
     * posWorkServerList relation only when it is the sole one of that type, and rewrites it as
     * posGrayLight; oppWorkServerList becomes oppGrayLight the same way. Example: an OCh with one
     * pos and two opp relations yields only a posGrayLight relation. Other service types are
     * dropped, and the output order follows the HashMap, not the input.
     */
    private List<InvRelationModel> getGrayFiberRel(List<InvRelationModel> fiberRel) {
        Map<String, List<InvRelationModel>> grayRelMap = new HashMap<>();
        fiberRel.forEach(model -> {
            String ochId = model.getSrcUuid();
            List<InvRelationModel> models = grayRelMap.get(ochId);
            // The empty check only matters the first time an OCh id is seen, because each stored
            // list receives a model right after it is created.
            if (CollectionUtils.isEmpty(models)) {
                models = new ArrayList<>();
                grayRelMap.put(ochId, models);
            }
            models.add(model);
        });

        // Each output relation comes from a distinct input relation, so the result never exceeds
        // the input size.
        List<InvRelationModel> result = new ArrayList<>(fiberRel.size());
        grayRelMap.forEach((ochId, models) -> {
            // 工作-灰光 关系和 工作-反灰光 关系
            List<InvRelationModel> posWorkServerList = models.stream().filter(model1 ->
                    POS_WORK_SERVER_LIST.equals(model1.getServiceType())).collect(Collectors.toList());
            // A count of zero or of two or more both skip the OCh for this direction, so ambiguous
            // work relations produce no gray-light relation.
            if (CollectionUtils.size(posWorkServerList) == 1) {
                InvRelationModel model = posWorkServerList.get(0);
                model = rewriteInvRelationModel(model, POS_GRAY_LIGHT);
                result.add(model);
            }
            List<InvRelationModel> oppWorkServerList = models.stream().filter(model1 ->
                    OPP_WORK_SERVER_LIST.equals(model1.getServiceType())).collect(Collectors.toList());
            if (CollectionUtils.size(oppWorkServerList) == 1) {
                InvRelationModel model = oppWorkServerList.get(0);
                model = rewriteInvRelationModel(model, OPP_GRAY_LIGHT);
                result.add(model);
            }
        });
        return result;
    }

    /**
     * Builds a new relation through the CSV factory from the given service type and six columns
     * copied from the model; any other attribute of the original is not carried over.
     */
    private InvRelationModel rewriteInvRelationModel(InvRelationModel model, String serviceType) {
        Map<String, Object> relMap = new HashMap<>(8);
        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
        relMap.put(InventorySetting.RelationColumn.RELATION.name(), model.getRelation());
        relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), model.getSrcUuid());
        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), model.getDstUuid());
        relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), model.getSrcResId());
        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), model.getDstResId());
        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), model.getDstResType());

        return InvRelationModel.buildFromCsv(relMap);
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", invRelationType.getRelationName(),
                JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        List<InvRelationModel> otherRel = new ArrayList<>();
        List<InvRelationModel> fiberRel = new ArrayList<>();
        // Relations are split by destination type: FiberLink ones go through the gray-light
        // reduction, and all others are returned unchanged.
        list.forEach(model -> {
            if ("FiberLink".equals(model.getDstResType().getResType())) {
                fiberRel.add(model);
            } else {
                otherRel.add(model);
            }
        });
        List<InvRelationModel> grayFiberRel = getGrayFiberRel(fiberRel);
        // 工作-灰光 关系和 工作-反灰光 关系
        otherRel.addAll(grayFiberRel);
        result.setAddRelDatas(otherRel);
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> deleteList) {
        // Affect-related properties are cleared before the base handler processes the deletion.
        FiberLinkRelOtnTrailUtil.deleteOchAffectProperties(invResType, deleteList);
        return super.handleResDelete(invResType, deleteList);
    }


    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> updList) {
        // Only records that pass the FDN filter for OCHTrail reach the base update.
        return super.handleResUpdate(invResType, FilterOtnTrailUtils.filterByFdn(updList, Lists.newArrayList("OCHTrail")));
    }

}

/*
 * Handles OMSTrail inventory changes. On add, it builds three sets of relation models from the
 * trail records: service relations to OTSTrail, sorted OTS and OTS TTP relations, and TTP
 * relations to OMSTTP. It fills A-end and Z-end TTP names into the records, then returns the
 * records plus the relations with duplicate ids filtered out. The OMSTTP relations are also passed
 * to TtpUtil to update monitoring flags. Updates are filtered by FDN against "OMSTrail" before the
 * base handler processes them.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOmsTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OmsTrailServiceUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OMS线路handler
 *
 */
public class OmsTrailHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(OmsTrailHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("OMSTrail");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        // The whole add list is serialized to JSON for this log, so its cost grows with the batch
        // size.
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", resType.getResType(), JsonUtil.toJson(addList));

        List<InvRelationModel> addRelDatas = new ArrayList<>();
        addRelDatas.addAll(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "OTSTrail"));
        addRelDatas.addAll(OmsTrailServiceUtil.getSortedOtsAndOtsTtp(addList));
        // Kept in its own variable because the same TTP relations are needed again after the
        // result is built, for the monitoring update.
        List<InvRelationModel> addListTTPData = RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "OMSTTP");
        addRelDatas.addAll(addListTTPData);
        ResChgResult chgResult = new ResChgResult();
        // Fills the A-end and Z-end TTP names into each record map in place, after all relations
        // have been generated.
        AnlyOmsTrailHelper.setATtpName(addList);
        AnlyOmsTrailHelper.setZTtpName(addList);
        chgResult.setAddDatas(addList);
        // 去重处理
        chgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(addRelDatas));
        // Receives the TTP relations before deduplication, not the filtered list stored in the
        // result.
        TtpUtil.updateIsMonitored("OMSTTP", addListTTPData);
        return chgResult;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        // Only records kept by the FDN filter for "OMSTrail" reach the base update handling; the
        // rest are left out of this update.
        return super.handleResUpdate(resType, FilterOtnTrailUtils.filterByFdn(updateList, Lists.newArrayList("OMSTrail")));
    }
}

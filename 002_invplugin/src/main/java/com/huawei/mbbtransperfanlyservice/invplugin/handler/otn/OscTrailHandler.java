/*
 * Handles OSCTrail inventory changes. A property hook bound to uniqueID derives the analysis
 * unique id from the native id text after '='. On add, it builds service relations to OTSTrail and
 * TTP relations to OSCTTP, and fills the A/Z TTP names and the in-site field into the records. It
 * then returns the records together with the relations deduplicated by id. Added relations pass
 * through unchanged, and updates are first filtered by FDN for "OSCTrail".
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OSCTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOscTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyTrailHelper;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * OSC线路处理类
 *
 */
public class OscTrailHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(OscTrailHandler.class);
    private static final String UNIQUE_ID = "uniqueID";

    /**
     * Registered through PropertyFor for the uniqueID property; it changes and returns the same
     * map. For example, native id "x=y" yields "y", and "a=b=c" yields "b", since only element 1
     * of the split is kept. A null, empty or '='-free native id leaves the map unchanged.
     */
    @PropertyFor(UNIQUE_ID)
    public static Map<String, Object> handleOsctrailUniqueID(InvResType resType, Map<String, Object> rssData) {
        String nativeId = Objects.toString(rssData.get(OTNTrail.NATIVE_ID.getRssField()), null);
        if (!StringUtils.isEmpty(nativeId) && nativeId.contains("=")) {
            // The limit -1 keeps trailing empty strings, so "abc=" gives an empty unique id; a
            // plain split would return only ["abc"] and index 1 would throw.
            rssData.put(OSCTrail.UNIQUE_ID.getAnlyField(), nativeId.split("=", -1)[1]);
            return rssData;
        }
        return rssData;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("OSCTrail");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", resType.getResType(), JsonUtil.toJson(addList));
        List<InvRelationModel> addRelDatas = new ArrayList<>();
        addRelDatas.addAll(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "OTSTrail"));

        // The TTP relations join the service relations in one list, so the single deduplication
        // pass below covers both.
        List<InvRelationModel> addListTTPData = RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "OSCTTP");
        addRelDatas.addAll(addListTTPData);
        AnlyOscTrailHelper.setATtpName(addList);
        AnlyOscTrailHelper.setZTtpName(addList);
        // Writes the in-site value under OSCTrail's own in-site field name.
        AnlyTrailHelper.setInSite(addList, OSCTrail.IN_SITE.getAnlyField());
        ResChgResult chgResult = new ResChgResult();
        chgResult.setAddDatas(addList);
        // 去重处理
        chgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(addRelDatas));
        return chgResult;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> addList) {
        // Relations are only logged; the input list is returned unchanged as the add relations.
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", relationType.getRelationName(), JsonUtil.toJson(addList));
        ResChgResult chgResult = new ResChgResult();
        chgResult.setAddRelDatas(addList);
        return chgResult;

    }

    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        // Only records kept by the FDN filter for "OSCTrail" reach the base update handling.
        return super.handleResUpdate(resType, FilterOtnTrailUtils.filterByFdn(updateList, Lists.newArrayList("OSCTrail")));
    }
}

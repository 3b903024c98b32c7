package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OMSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.TrailInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * Resolves OMS trails into their routes: each route is the OTS trails of one server list (positive work, opposite
 * work, positive protection, opposite protection) in order, each OTS giving its A-end and Z-end OTS TTP.
 */
public final class OmsTrailServiceUtil {
    private static final List<OTNTrail> SERVER_LISTS = Lists.newArrayList(OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST,
        OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST, OTNTrail.REF_PPROTECT_SERVER_NATIVE_ID_LIST,
        OTNTrail.REF_OPPROTECT_SERVER_NATIVE_ID_LIST);

    private OmsTrailServiceUtil() {
    }

    /**
     * The relations of the OMS trails of the batch to their OTS trails and OTS TTPs, in route order.
     *
     * @param omsList OMS trail rows of the batch
     * @return relations
     */
    public static List<InvRelationModel> getSortedOtsAndOtsTtp(List<Map<String, Object>> omsList) {
        List<TrailInfo> omsInfos = new ArrayList<>();
        omsList.forEach(oms -> {
            TrailInfo info = new TrailInfo();
            info.setResId(Objects.toString(oms.get(OTNTrail.RES_ID.getRssField()), ""));
            info.setResInsId(Objects.toString(oms.get(OMSTrail.RES_INS_ID.getAnlyField()), ""));
            info.setFdn(Objects.toString(oms.get(OTNTrail.NATIVE_ID.getRssField()), ""));
            info.setType("OMSTrail");
            omsInfos.add(info);
        });
        fillLines(omsList, omsInfos, OTNTrail::getRssField);
        return JitterPortUtil.getSortedOtsAndOtsTtp(omsInfos, "OMSTrail");
    }

    /**
     * The OMS trails whose key field has one of the values, with their routes, by that value.
     *
     * @param omsFdnSet key values
     * @param keyField key field of the OTN trail
     * @return OMS trail info by key value
     */
    public static Map<String, TrailInfo> buildOmsInfo(Set<String> omsFdnSet, OTNTrail keyField) {
        List<OTNTrail> attrs = Lists.newArrayList(OTNTrail.RES_ID, OTNTrail.NATIVE_ID, keyField);
        attrs.addAll(SERVER_LISTS);
        List<Map<String, Object>> omsList = OTNTrailService.query(keyField, omsFdnSet, new ArrayList<>(attrs));
        List<TrailInfo> omsInfos = new ArrayList<>();
        omsList.forEach(oms -> {
            TrailInfo info = new TrailInfo();
            info.setResId(Objects.toString(oms.get(OTNTrail.RES_ID.getFieldName()), ""));
            info.setFdn(Objects.toString(oms.get(keyField.getFieldName()), ""));
            info.setType("OMSTrail");
            omsInfos.add(info);
        });
        fillLines(omsList, omsInfos, OTNTrail::getFieldName);
        Map<String, TrailInfo> result = new HashMap<>();
        omsInfos.forEach(info -> result.put(info.getFdn(), info));
        return result;
    }

    private static void fillLines(List<Map<String, Object>> omsList, List<TrailInfo> omsInfos,
        Function<OTNTrail, String> key) {
        Set<String> otsFdnSet = new HashSet<>();
        List<List<List<String>>> servers = new ArrayList<>();
        omsList.forEach(oms -> {
            List<List<String>> lines = new ArrayList<>();
            for (OTNTrail serverList : SERVER_LISTS) {
                String value = Objects.toString(oms.get(key.apply(serverList)), "");
                List<String> line = StringUtils.isBlank(value) ? new ArrayList<>() : JSON.parseArray(value, String.class);
                if (!line.isEmpty()) {
                    lines.add(line);
                    otsFdnSet.addAll(line);
                }
            }
            servers.add(lines);
        });
        Map<String, OtsInfo> otsInfoMap = OtsTrailUtil.buildOts(otsFdnSet);
        for (int i = 0; i < omsInfos.size(); i++) {
            List<List<OtsTtpInfo>> lines = new ArrayList<>();
            Set<String> otsSet = new HashSet<>();
            for (List<String> line : servers.get(i)) {
                List<OtsTtpInfo> ttps = new ArrayList<>();
                for (String otsFdn : line) {
                    OtsInfo ots = otsInfoMap.get(otsFdn);
                    if (ots != null && ots.getAOtsTtpInfo() != null && ots.getZOtsTtpInfo() != null) {
                        ttps.add(ots.getAOtsTtpInfo());
                        ttps.add(ots.getZOtsTtpInfo());
                        otsSet.add(otsFdn);
                    }
                }
                if (!ttps.isEmpty()) {
                    lines.add(ttps);
                }
            }
            omsInfos.get(i).setLines(lines);
            omsInfos.get(i).setOtsSet(otsSet);
        }
    }
}

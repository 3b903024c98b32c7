/*
 * Fills logic TTP ids and TTP names on client trail records, changing each map in place.
 * fillLogicResInsId reads the A-end and Z-end LTP records nested in every trail and keeps those
 * whose native id equals their OTN aggregation point. It sends all of them to LongIDGenUtil in one
 * call, then writes the first non-blank long id found for each end into ALOGIC_TTP or ZLOGIC_TTP.
 * setATtpName and setZTtpName hand the name work to CommonFieldUtils.setTtpName.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.ClientTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class AnlyClientTrailHelper {
    private AnlyClientTrailHelper() {

    }

    /**
     * Returns at once for a null or empty list. The first pass only gathers id sources so that the
     * generator runs once for the whole list rather than once per trail. The second pass writes
     * the results back.
     */
    public static void fillLogicResInsId(List<Map<String, Object>> clientTrailList) {
        if (CollectionUtils.isEmpty(clientTrailList)) {
            return;
        }
        List<Map<String, String>> idSourceMap = new ArrayList<>();
        clientTrailList.forEach(map -> {
            List<Map<String, Object>> aEndLtpList = PortUtil
                .getInvDataFromMap(RssResType.getRssName("aEndLtp"), map);
            idSourceMap.addAll(getIdSourceMap(aEndLtpList, "aEndLtp"));
            List<Map<String, Object>> zEndLtpList = PortUtil
                .getInvDataFromMap(RssResType.getRssName("zEndLtp"), map);
            idSourceMap.addAll(getIdSourceMap(zEndLtpList, "zEndLtp"));
        });
        // getLogicTtp looks up entries in this map by the LTP resource id, which is the value sent
        // here under the "uuid" key.
        Map<String, IDGenModel> idGenModelMap = LongIDGenUtil.getInstance().genModelByCreateLongidsV2(idSourceMap);
        clientTrailList.forEach(map -> {
            List<Map<String, Object>> aEndLtpList = PortUtil
                .getInvDataFromMap(RssResType.getRssName("aEndLtp"), map);
            // The LTP list is read again rather than kept from the first pass. An end with no
            // generated long id gets an empty string, not a missing key.
            map.put(ClientTrail.ALOGIC_TTP.getAnlyField(), getLogicTtp(aEndLtpList, "aEndLtp", idGenModelMap));

            List<Map<String, Object>> zEndLtpList = PortUtil
                .getInvDataFromMap(RssResType.getRssName("zEndLtp"), map);
            map.put(ClientTrail.ZLOGIC_TTP.getAnlyField(), getLogicTtp(zEndLtpList, "zEndLtp", idGenModelMap));
        });
    }

    /**
     * Walks the LTPs in list order and returns the first non-blank long id found under an LTP's
     * resource id; if none is found it returns "". A missing resource id becomes "" and is looked
     * up as such.
     */
    private static String getLogicTtp(List<Map<String, Object>> ltpList, String alias,
        Map<String, IDGenModel> idGenModelMap) {
        for (Map<String, Object> ttp : ltpList) {
            String resId = Objects.toString(ttp.get(FixedNetworkLTP.RES_ID.getRssField(alias)), "");
            IDGenModel idGenModel = idGenModelMap.get(resId);
            if (idGenModel != null && StringUtils.isNotBlank(idGenModel.getLongId())) {
                return idGenModel.getLongId();
            }
        }
        return "";
    }

    /**
     * Produces one {exid, uuid} map per logic TTP, where exid is derived from the native id by
     * genExid and uuid is the resource id. The same LTP seen on several trails is added once per
     * trail, with no de-duplication.
     */
    private static List<Map<String, String>> getIdSourceMap(List<Map<String, Object>> ltpList, String alias) {
        List<Map<String, Object>> matchList = ltpList.stream().filter(ttp -> isLogicTtp(ttp, alias))
            .collect(Collectors.toList());
        List<Map<String, String>> idSourceMap = new ArrayList<>(CollectionUtils.size(matchList));
        if (CollectionUtils.isEmpty(matchList)) {
            return idSourceMap;
        }
        matchList.forEach(ttp -> {
            String nativeId = Objects.toString(ttp.get(FixedNetworkLTP.NATIVE_ID.getRssField(alias)), "");
            String resId = Objects.toString(ttp.get(FixedNetworkLTP.RES_ID.getRssField(alias)), "");
            String exId = LongIDGenUtil.getInstance().genExid(nativeId);
            Map<String, String> idMap = new HashMap<>();
            idMap.put("exid", exId);
            idMap.put("uuid", resId);
            idSourceMap.add(idMap);
        });
        return idSourceMap;
    }

    /**
     * Both values must be non-blank and equal: native id "X" with aggregation point "X" passes,
     * while "X" with "Y", or either value empty or absent, fails.
     */
    private static boolean isLogicTtp(Map<String, Object> ttp, String alias) {
        String nativeId = Objects.toString(ttp.get(FixedNetworkLTP.NATIVE_ID.getRssField(alias)), "");
        String otnAggPoint = Objects.toString(ttp.get(FixedNetworkLTP.OTN_AGG_POINT.getRssField(alias)), "");
        if (StringUtils.isAnyBlank(nativeId, otnAggPoint)) {
            return false;
        }
        return nativeId.equals(otnAggPoint);
    }

    public static void setATtpName(List<Map<String, Object>> clientTrailList) {
        CommonFieldUtils.setTtpName(clientTrailList, ClientTrail.APORT_NAME.getAnlyField(),
            ClientTrail.ASITE_NAME.getAnlyField(), ClientTrail.ADEV_NAME.getAnlyField(),
            ClientTrail.APORT_NAME.getAnlyField());
    }

    public static void setZTtpName(List<Map<String, Object>> clientTrailList) {
        CommonFieldUtils.setTtpName(clientTrailList, ClientTrail.ZPORT_NAME.getAnlyField(),
            ClientTrail.ZSITE_NAME.getAnlyField(), ClientTrail.ZDEV_NAME.getAnlyField(),
            ClientTrail.ZPORT_NAME.getAnlyField());
    }
}

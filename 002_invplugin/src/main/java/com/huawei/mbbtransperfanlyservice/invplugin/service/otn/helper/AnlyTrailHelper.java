/*
 * Marks each OTN trail map in place as in-site ("TRUE") or out-of-site ("FALSE") under a key the
 * caller chooses. For each trail it first checks that both end LTP native-id lists have a
 * non-blank first entry. It then compares the parent NE of the A and Z LTPs, and only when those
 * differ does it compare the parent sites of the A and Z NEs. Any missing or blank value along the
 * way yields "FALSE".
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.alibaba.fastjson.JSON;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.AnlyArrayExp;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * otn链路分析助手类
 */
public final class AnlyTrailHelper {
    /**
     * Stored as a string flag, not a boolean, so readers of the field compare text.
     */
    private static final String OUT_SITE = "FALSE";

    private static final String IN_SITE = "TRUE";

    private AnlyTrailHelper() {
    }

    /**
     * 计算站内链路
     *
     * @param trailList otn链路列表
     * @param field     保存分析字段
     */
    public static void setInSite(List<Map<String, Object>> trailList, String field) {
        // Each map is changed in place and nothing is returned, so callers read the outcome back
        // from the field key.
        trailList.forEach(trailMap -> {
            // An absent field is turned into an empty string before parsing, and the check below
            // treats an empty or missing list as out-of-site.
            List<String> aEndNativeIdList = JSON.parseArray(
                    Objects.toString(trailMap.get(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getRssField()), StringUtils.EMPTY),
                    String.class);
            List<String> zEndNativeIdList = JSON.parseArray(Objects.toString(
                    trailMap.get(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getRssField()), StringUtils.EMPTY), String.class);
            // Only the first native id of each end is examined, so a trail with no A or Z
            // termination point is out-of-site.
            if (CollectionUtils.isEmpty(aEndNativeIdList) || CollectionUtils.isEmpty(zEndNativeIdList) || StringUtils
                    .isBlank(aEndNativeIdList.get(0)) || StringUtils.isBlank(zEndNativeIdList.get(0))) {
                trailMap.put(field, OUT_SITE);
            } else {
                List<Map<String, Object>> aEndLtpList = PortUtil
                        .getInvDataFromMap(RssResType.getRssName("aEndLtp"), trailMap);
                String aEndNeResId = AnlyArrayExp
                        .getStrFromList(aEndLtpList, FixedNetworkLTP.REF_PARENT_NE.getRssField("aEndLtp"));
                List<Map<String, Object>> zEndLtpList = PortUtil
                        .getInvDataFromMap(RssResType.getRssName("zEndLtp"), trailMap);
                String zEndNeResId = AnlyArrayExp
                        .getStrFromList(zEndLtpList, FixedNetworkLTP.REF_PARENT_NE.getRssField("zEndLtp"));
                if (StringUtils.isAnyBlank(aEndNeResId, zEndNeResId)) {
                    trailMap.put(field, OUT_SITE);
                } else if (aEndNeResId.equals(zEndNeResId)) {
                    trailMap.put(field, IN_SITE);
                } else {
                    List<Map<String, Object>> aEndNeList = PortUtil
                            .getInvDataFromMap(RssResType.getRssName("aEndNE"), trailMap);
                    String aEndSiteResId = AnlyArrayExp
                            .getStrFromList(aEndNeList, FixedNetworkElement.REF_PARENT_ONE.getRssField("aEndNE"));
                    List<Map<String, Object>> zEndNeList = PortUtil
                            .getInvDataFromMap(RssResType.getRssName("zEndNE"), trailMap);
                    String zEndSiteResId = AnlyArrayExp
                            .getStrFromList(zEndNeList, FixedNetworkElement.REF_PARENT_ONE.getRssField("zEndNE"));
                    // The short-circuit means equals is only reached when both site ids are
                    // non-blank. Example: NE1 and NE2 both under site S1 gives TRUE; NE2 under S2
                    // gives FALSE.
                    if (!StringUtils.isNoneBlank(aEndSiteResId, zEndSiteResId) || !aEndSiteResId.equals(zEndSiteResId)) {
                        trailMap.put(field, OUT_SITE);
                    } else {
                        trailMap.put(field, IN_SITE);
                    }
                }
            }
        });
    }
}

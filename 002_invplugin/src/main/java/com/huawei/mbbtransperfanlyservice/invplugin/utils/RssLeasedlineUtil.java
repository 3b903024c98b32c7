/*
 * Builds a context for each optical leased line from its RSS record, and queries those records.
 * fillAllTypeContext reads the line FDN, type, end LTPs and referenced trail FDN, and splits a
 * combined trail into A-end and Z-end FDNs with getAOrZTrail. upDateLeasedlineInfo then sets each
 * end's trail and LTP resource types from markers in the FDN, and refines a NEW_EOS line type by
 * comparing the two ends. The query helpers fetch OPTICAL_LEASED_LINE records by resource id, by
 * referenced trail id or by EoS type. getAsymTrailFdn picks out Ethernet trail records that have
 * no referenced trail id.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.EthTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.NativeEthTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.model.OTNLeasedLineType;
import com.huawei.mbbtransperfanlyservice.invplugin.support.ResKeyModel;
import com.huawei.mbbtransperfanlyservice.invplugin.support.rss.RssResourceSupport;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class RssLeasedlineUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RssLeasedlineUtil.class);

    private RssLeasedlineUtil() {
    }

    /**
     * 根据租条rss数据构造上下文并放入contextMap
     *
     * @param data       rss数据
     * @param contextMap 以租条fdn为key的上下文集合
     */
    public static void fillAllTypeContext(Map<String, Object> data, Map<String, LeasedlineContext> contextMap) {

        // Both FDNs default to an empty string, so a missing field triggers the early return below
        // instead of a null. A record lacking either field is logged and never reaches contextMap.
        String leasedlineFdn = Objects.toString(data.get(OpticalLeasedLine.NATIVE_ID.getRssField()), "");
        String trailFdn = Objects.toString(data.get(OpticalLeasedLine.REF_TRAIL_NATIVE_ID.getRssField()), "");

        if (StringUtils.isEmpty(trailFdn) || StringUtils.isEmpty(leasedlineFdn)) {
            LOGGER.error("leasedline fdn {}, trailnativeId {}", leasedlineFdn, trailFdn);
            return;
        }

        final LeasedlineContext leasedlineContext = new LeasedlineContext();
        String type = Objects.toString(data.get(OpticalLeasedLine.LEASED_LINE_TYPE.getRssField()), "");
        String aEndRefLtp = Objects.toString(data.get(OpticalLeasedLine.REF_AEND_LTP.getRssField()), "");
        String zEndRefLtp = Objects.toString(data.get(OpticalLeasedLine.REF_ZEND_LTP.getRssField()), "");
        leasedlineContext.setARefENDLtp(aEndRefLtp);
        leasedlineContext.setZRefENDLtp(zEndRefLtp);
        leasedlineContext.setLeasedlineFdn(leasedlineFdn);
        leasedlineContext.setLeasedlineType(type);
        // A plain trail gives both ends the same FDN. Only a trail holding both NATIVEETHTRAIL=
        // and EVPL= is split into two different ends, and that difference drives the EoS
        // refinement.
        leasedlineContext.getATrailModel().setFdn(getAOrZTrail(trailFdn, true));
        leasedlineContext.getZTrailModel().setFdn(getAOrZTrail(trailFdn, false));

        upDateLeasedlineInfo(leasedlineContext);

        LOGGER.info("trailLtpModel is {}", JsonUtil.toJson(leasedlineContext));

        // The map is keyed by leased-line FDN, so a later record with the same FDN replaces the
        // earlier context.
        contextMap.put(leasedlineFdn, leasedlineContext);
    }

    private static void upDateLeasedlineInfo(LeasedlineContext context) {
        // If either end FDN is empty, neither the resource types nor the line type are changed.
        if (StringUtils.isEmpty(context.getATrailModel().getFdn()) ||
            StringUtils.isEmpty(context.getZTrailModel().getFdn())) {
            return;
        }

        updateAOrZLtpTrailResType(context, true);
        updateAOrZLtpTrailResType(context, false);

        // 爆炸后的A端和Z端trail相同且为NativeEthTrail时为EoO，不同时为EoS ASYM
        if (context.getLeasedlineType().equalsIgnoreCase(OTNLeasedLineType.NEW_EOS.getOtnLeasedLineType())) {
            // The ends can differ only after getAOrZTrail has split a combined trail. Equal ends
            // without NATIVEETHTRAIL= keep the NEW_EOS type.
            if (context.getATrailModel().getFdn().equals(context.getZTrailModel().getFdn())) {
                if (context.getATrailModel().getFdn().contains("NATIVEETHTRAIL=")) {
                    context.setLeasedlineType(OTNLeasedLineType.EOS_EOO.getOtnLeasedLineType());
                }
            } else {
                context.setLeasedlineType(OTNLeasedLineType.EOS_ASYM.getOtnLeasedLineType());
            }
        }
    }

    private static void updateAOrZLtpTrailResType(LeasedlineContext context, boolean isAEnd) {
        ResKeyModel trailKeyModel = isAEnd ? context.getATrailModel() : context.getZTrailModel();
        ResKeyModel ltpKeyModel = isAEnd ? context.getALtpModel() : context.getZLtpModel();

        // The checks run in order and each later match overwrites the one before. An FDN with
        // NATIVEETHTRAIL= first gets PWE3_TRAIL here and then NATIVE_ETH_TRAIL below. PWE3 and
        // native Ethernet trails pair with SERVICE_ACCESS_POINT LTPs, while CLIENTTRAIL and EVPL
        // pair with FIXED_NETWORK_LTP. An FDN with none of these markers leaves both models
        // unchanged.
        if (trailKeyModel.getFdn().contains("PWE3TRAIL=")
            || trailKeyModel.getFdn().contains("NATIVEETHTRAIL=")) {
            trailKeyModel.setResType(RssResType.PWE3_TRAIL.getResType());
            ltpKeyModel.setResType(RssResType.SERVICE_ACCESS_POINT.getResType());
        }

        if (trailKeyModel.getFdn().contains("NATIVEETHTRAIL=")) {
            trailKeyModel.setResType(RssResType.NATIVE_ETH_TRAIL.getResType());
            ltpKeyModel.setResType(RssResType.SERVICE_ACCESS_POINT.getResType());
        }

        if (trailKeyModel.getFdn().contains("CLIENTTRAIL=")) {
            trailKeyModel.setResType(RssResType.OTN_TRAIL.getResType());
            ltpKeyModel.setResType(RssResType.FIXED_NETWORK_LTP.getResType());
        }

        if (trailKeyModel.getFdn().contains("EVPL=")) {
            trailKeyModel.setResType(RssResType.ETH_TRAIL.getResType());
            ltpKeyModel.setResType(RssResType.FIXED_NETWORK_LTP.getResType());
        }
    }

    /**
     * 获取A，Z端的trail
     *
     * @param trailFdn trailFdn
     * @param isAEnd   isAEnd
     * @return 去掉中括号后的trailfdn
     */
    public static String getAOrZTrail(String trailFdn, boolean isAEnd) {

        // Any value that lacks either marker is returned unchanged, with its brackets and quotes
        // left in place.
        if (trailFdn.contains("NATIVEETHTRAIL=") &&
            trailFdn.contains("EVPL=")) {
            StringBuilder sb = new StringBuilder();
            for (char item : trailFdn.toCharArray()) {
                // Removing list brackets, quotes and escape backslashes leaves the FDNs joined by
                // commas.
                if (item == '[' || item == ']' || item == '"' || item == '\\') {
                    continue;
                }
                sb.append(item);
            }

            //获得最后一个fdn的起始位置
            int secondTrailBeginIndex = Math.max(sb.indexOf("NATIVEETHTRAIL="),
                sb.lastIndexOf("EVPL="));

            // Example: ["NATIVEETHTRAIL=5","EVPL=7"] strips to NATIVEETHTRAIL=5,EVPL=7. The later
            // marker starts at index 17, so the A end is the text before its separating comma:
            // NATIVEETHTRAIL=5.
            if (isAEnd) {
                //去掉多余的逗号
                return sb.substring(0, secondTrailBeginIndex - 1);
            } else {
                // The Z end is any text before the earlier marker plus everything from the later
                // one. In the example that is an empty prefix plus EVPL=7. If EVPL= came first the
                // roles swap, so the A end takes the trail listed first.
                int firstTrailBeginIndex = Math.min(sb.indexOf("NATIVEETHTRAIL="),
                    sb.lastIndexOf("EVPL="));
                return sb.substring(0, firstTrailBeginIndex) + sb.substring(secondTrailBeginIndex);
            }
        }

        return trailFdn;
    }

    /***
     * 根据租条资源id查询租条资源数据
     * @param leasedlineResIds 租条ID列表;
     * @return leasedlineRssInvs 租条RSS资源集合;
     */
    public static Map<String, Map<String, Object>> qryLeasedlineRssInvByResIds(List<String> leasedlineResIds) {
        // An empty or null id list returns an empty map without querying. A ServiceException is
        // logged and null is returned instead, so callers must handle both results.
        if (CollectionUtils.isEmpty(leasedlineResIds)) {
            LOGGER.warn("No refTrailNativeId");
            return Collections.emptyMap();
        }
        Map<String, Map<String, Object>> opticalInv = null;
        try {
            final List<String> qryProperty = RssResourceSupport.getRssAllProperty(
                RssResType.OPTICAL_LEASED_LINE.getResType());
            opticalInv = RssQryUtil.qryRssInvV2(
                RssResType.OPTICAL_LEASED_LINE.getResType(), leasedlineResIds, "resId",
                qryProperty);
        } catch (ServiceException e) {
            LOGGER.error("Qry leasedline rss inv, exception {}",e);
        }
        return opticalInv;
    }
    /***
     * 根据trail FDN查询租条资源数据
     * @param trailNativeIds trailFdn id列表;
     * @return TrailRssInvs 租条RSS资源集合;
     */
    public static Map<String, Map<String, Object>> qryLeasedlineRssInvByTrail(List<String> trailNativeIds) {
        // Empty input and exceptions are handled the same way as in the resource-id query, but the
        // ids are matched against each record's refTrailNativeId field instead of resId.
        if (CollectionUtils.isEmpty(trailNativeIds)) {
            LOGGER.warn("No trailNativeIds");
            return Collections.emptyMap();
        }
        Map<String, Map<String, Object>> opticalInv = null;
        try {
            final List<String> qryProperty = RssResourceSupport.getRssAllProperty(
                RssResType.OPTICAL_LEASED_LINE.getResType());
            opticalInv = RssQryUtil.qryRssInvV2(
                RssResType.OPTICAL_LEASED_LINE.getResType(), trailNativeIds, "refTrailNativeId",
                qryProperty);
        } catch (ServiceException e) {
            LOGGER.error("Qry leasedline rss inv, exception {}",e);
        }
        return opticalInv;
    }
    /**
     * 判断trail资源是否是租条Trail
     * @param resType 资源Type
     * @return is租条Trail
     */
    public static boolean isLeasedLineTrail(InvResType resType){
        // Accepts the four trail types that updateAOrZLtpTrailResType can assign, and returns
        // false for any other type.
        if (RssResType.PWE3_TRAIL.getResType().equals(resType)) {
            return true;
        }

        if (RssResType.NATIVE_ETH_TRAIL.getResType().equals(resType)) {
            return true;
        }

        if (RssResType.OTN_TRAIL.getResType().equals(resType)) {
            return true;
        }
        if (RssResType.ETH_TRAIL.getResType().equals(resType)) {
            return true;
        }
        return false;
    }

    /**
     * 从资源中找出refTrailNativeId为空的资源，返回其EthTrail或NativeEthTrail的FDN
     * @param orilist 资源数据列表
     * @param resType 资源Type
     * @return trail FDN列表
     */
    public static List<String> getAsymTrailFdn(List<Map<String, Object>> orilist, InvResType resType) {
        // Only ETH_TRAIL and NATIVE_ETH_TRAIL are handled; any other type gets an empty mutable
        // list.
        if (!isAsymResType(resType)) {
            return new ArrayList<String>(1);
        }
        // Keeps the records whose refTrailNativeId is missing or empty and maps each one to its
        // EthTrail native id, falling back to the NativeEthTrail field. A record with neither id
        // adds an empty string. orilist must be non-null.
        return orilist.stream()
            .filter(RssLeasedlineUtil::isAsymRefTrailFdn)
            .map(RssLeasedlineUtil::getRssEthTrailOrNativeEthTrailFdn)
            .collect(Collectors.toList());

    }

    private static String getRssEthTrailOrNativeEthTrailFdn(Map<String, Object> data) {
        if (data.get(EthTrail.NATIVE_ID.getRssField()) != null) {
            return RssInvUtil.getSingleStrValue(data, EthTrail.NATIVE_ID.getRssField());
        }
        if (data.get(NativeEthTrail.NATIVE_ID.getRssField()) != null) {
            return RssInvUtil.getSingleStrValue(data, NativeEthTrail.NATIVE_ID.getRssField());
        }
        return "";
    }

    private static boolean isAsymRefTrailFdn(Map<String, Object> data) {
        String refTrailNativeId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.REF_TRAIL_NATIVE_ID.getRssField());
        return StringUtils.isEmpty(refTrailNativeId);
    }

    private static boolean isAsymResType(InvResType resType) {
        return RssResType.ETH_TRAIL.getResType().equals(resType) ||
            RssResType.NATIVE_ETH_TRAIL.getResType().equals(resType);
    }

    /**
     * 查询所有EoS类型的租条
     * @return 租条RSS资源列表
     */
    public static List<Map<String, Object>> qryAllEoSLeasedlineInv() {
        List<Map<String, Object>> opticalInv = null;
        // Selects the records whose leasedLineType equals the NEW_EOS value. A ServiceException is
        // logged and null is returned.
        final List<String> filterValues = Collections.singletonList(OTNLeasedLineType.NEW_EOS.getOtnLeasedLineType());
        final String filterPro = "leasedLineType";
        try {
            final List<String> qryProperty = RssResourceSupport.getRssAllProperty(
                RssResType.OPTICAL_LEASED_LINE.getResType());
            opticalInv = RssQryUtil.qryRssInvByMarker(
                RssResType.OPTICAL_LEASED_LINE.getResType(),
                filterValues,
                filterPro,
                qryProperty);
        } catch (ServiceException e) {
            LOGGER.error("Qry leasedline rss inv, exception {}",e);
        }
        return opticalInv;
    }
}

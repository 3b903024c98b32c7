/*
 * Fills the A- and Z-end trail and LTP keys of a LeasedlineContext from trail inventory maps keyed
 * by trail FDN. Every read goes through getValueFromTrailInv, which looks up the trail entry,
 * turns the property into a string and strips brackets, quotes and backslashes. Property names
 * depend on trail type: PWE3 trails use single "LTP1" properties, others use "List" properties.
 * completeLtpAndTrailResId fills one end, and only fields still empty.
 * completeAsymLtpAndTrailResId handles each end whose trail type matches, preferring the trail's
 * Z-end LTP and overwriting the LTP model.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.support.ResKeyModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * LeasedlineContextUtil
 *
 */
public final class LeasedlineContextUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(LeasedlineContextUtil.class);

    /**
     * A cleaned LTP FDN must contain this text to be accepted during asymmetric filling.
     */
    private static final String FDN_NE_PREFIX = "NE=";

    private LeasedlineContextUtil() {
    }

    /**
     * 从trail中填充LTP的RessID
     *
     * @param context LeasedlineContext
     * @param trailInv Map<String, Map<String, Object>>
     * @param resType InvResType
     * @param isAEnd boolean
     */
    public static void completeLtpAndTrailResId(LeasedlineContext context, Map<String, Map<String, Object>> trailInv,
        InvResType resType, boolean isAEnd) {
        // isAEnd selects which end's trail and LTP models are both read and written.
        ResKeyModel trailModel = isAEnd ? context.getATrailModel() : context.getZTrailModel();
        ResKeyModel ltpModel = isAEnd ? context.getALtpModel() : context.getZLtpModel();

        // 从trailInvMap中取ltpFdn和ltpResId
        String ltpFdn = getValueFromTrailInv(trailInv, trailModel.getFdn(), getTrailAOrZLtpFdn(resType, isAEnd));
        String trailResId = getValueFromTrailInv(trailInv, trailModel.getFdn(), "resId");
        String ltpResId = getValueFromTrailInv(trailInv, trailModel.getFdn(), getTrailAOrZLtpResId(resType, isAEnd));
        // All three values are required. If any is missing, nothing is written and only an error
        // is logged.
        if (StringUtils.isNotEmpty(ltpFdn) && StringUtils.isNotEmpty(trailResId) && StringUtils.isNotEmpty(ltpResId)) {
            // 上下文数据的fdn优先级要高于查询回来的fdn
            if (StringUtils.isEmpty(ltpModel.getFdn())) {
                ltpModel.setFdn(ltpFdn);
            }
            // The same rule as for the FDN applies to ids: the trail's own resId fills the trail
            // commuuid only when the context has none.
            if (StringUtils.isEmpty(trailModel.getCommuuid())) {
                trailModel.setCommuuid(trailResId);
            }
            if (StringUtils.isEmpty(ltpModel.getCommuuid())) {
                ltpModel.setCommuuid(ltpResId);
            }
        } else {
            LOGGER.error("Can not get {} data from rss, details: {}", resType.toString(), JsonUtil.toJson(context));
        }
    }

    /**
     * completeAsymLtpAndTrailResId
     *
     * @param context LeasedlineContext
     * @param trailInv Map<String, Map<String, Object>>
     * @param resType InvResType
     */
    public static void completeAsymLtpAndTrailResId(LeasedlineContext context,
        Map<String, Map<String, Object>> trailInv, InvResType resType) {
        // Both ends are processed, A first. An end is skipped when its trail model's type is not
        // resType, so a mixed-type context needs one call per trail type.
        for (boolean isAEnd : Arrays.asList(true, false)) {
            ResKeyModel resKeyModel = isAEnd ? context.getATrailModel() :  context.getZTrailModel();
            ResKeyModel ltpKeyModel = isAEnd ? context.getALtpModel() : context.getZLtpModel();
            if (!resKeyModel.getResType().equals(resType)) {
                LOGGER.warn("[warn] reskeymodel type is {} , input is {}. so skip.",
                    resKeyModel.getResType().getResType(), resType);
                continue;
            }

            fillAsymLtpModelByTrailInv(trailInv, ltpKeyModel, resKeyModel, resType);
        }
    }

    /**
     * Tries the trail's Z-end LTP, then its A-end LTP, taking the first FDN that is non-empty and
     * contains "NE=". Existing values are overwritten, and the commuuid is set even if the resId
     * read back as "". If neither FDN qualifies, the model is unchanged.
     */
    private static void fillAsymLtpModelByTrailInv(Map<String, Map<String, Object>> trailInv, ResKeyModel ltpModel,
        ResKeyModel resKeyModel, InvResType resType) {
        // 优先，用z端填充
        String zltpFdn = getValueFromTrailInv(trailInv, resKeyModel.getFdn(), getTrailAOrZLtpFdn(resType, false));
        String zltpResId = getValueFromTrailInv(trailInv, resKeyModel.getFdn(),
                getTrailAOrZLtpResId(resType, false));
        if (!StringUtils.isEmpty(zltpFdn) && zltpFdn.contains(FDN_NE_PREFIX)) {
            ltpModel.setFdn(zltpFdn);
            ltpModel.setCommuuid(zltpResId);
            return;
        }

        // 其次，用A端填充
        String altpFdn = getValueFromTrailInv(trailInv, resKeyModel.getFdn(), getTrailAOrZLtpFdn(resType, true));
        String altpResId = getValueFromTrailInv(trailInv, resKeyModel.getFdn(),
                getTrailAOrZLtpResId(resType, true));
        if (!StringUtils.isEmpty(altpFdn) && altpFdn.contains(FDN_NE_PREFIX)) {
            ltpModel.setCommuuid(altpResId);
            ltpModel.setFdn(altpFdn);
        }
    }

    /**
     * 从trailInv的map中获取value，并做转义过滤
     * item示例：
     * refAEndLTPNativeIdList 列表：[NE=33970139/SHELF=1/SLOT=4/PORT=5]
     * item取到的值：NE=33970139/SHELF=1/SLOT=4/PORT=5
     * @param map Map<String, Map<String, Object>>
     * @param key String
     * @param ltpProperty String
     * @return String
     */
    public static String getValueFromTrailInv(Map<String, Map<String, Object>> map, String key, String ltpProperty) {
        String ltpFdn = getStringDataFromMap(map, key, ltpProperty);
        // 去除ltpFdn中的特殊字符（中括号 []、双引号 ""、反斜杠 \），以得到正确的fdn
        return removeSpecialSymbol(ltpFdn);
    }

    /**
     * Example: the text ["a"] becomes a. A multi-element list such as ["x","y"] keeps its comma
     * and becomes x,y.
     */
    private static String removeSpecialSymbol(String fdn) {
        // Null and empty input both give "", so callers never receive null.
        if (StringUtils.isEmpty(fdn)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char item : fdn.toCharArray()) {
            if ('[' != item && ']' != item && '"' != item && '\\' != item) {
                sb.append(item);
            }
        }

        return sb.toString();
    }

    /**
     * 从map中获取dstProperty的string类型的值
     *
     * @param map Map<String, Map<String, Object>>
     * @param key String
     * @param dstProperty String
     * @return String
     */
    public static String getStringDataFromMap(Map<String, Map<String, Object>> map, String key, String dstProperty) {
        // A null or empty map, a missing key, or a null property value all give "".
        if (MapUtils.isEmpty(map)) {
            return "";
        }

        if (map.get(key) != null) {
            return Objects.toString(map.get(key).get(dstProperty), "");
        } else {
            return "";
        }
    }

    /**
     * getTrailAOrZLtpFdn
     *
     * @param trailType InvResType
     * @param isAEnd boolean
     * @return String
     */
    public static String getTrailAOrZLtpFdn(InvResType trailType, boolean isAEnd) {
        // The trail type is compared with the PWE3 trail type name ignoring case. Every other type
        // falls through to the list properties.
        if (RssResType.PWE3_TRAIL.getResTypeName().equalsIgnoreCase(trailType.getResType())) {
            return isAEnd ? "refAEndLTP1NativeId" : "refZEndLTP1NativeId";
        } else {
            return isAEnd ? "refAEndLTPNativeIdList" : "refZEndLTPNativeIdList";
        }
    }

    /**
     * getTrailAOrZLtpResId
     *
     * @param trailType InvResType
     * @param isAEnd boolean
     * @return String
     */
    public static String getTrailAOrZLtpResId(InvResType trailType, boolean isAEnd) {
        if (RssResType.PWE3_TRAIL.getResTypeName().equalsIgnoreCase(trailType.getResType())) {
            return isAEnd ? "refAEndLTP1" : "refZEndLTP1";
        } else {
            return isAEnd ? "refAEndLTPList" : "refZEndLTPList";
        }
    }
}

/*
 * Appends the real member-port name to a leased line's source or sink address when that end sits
 * on a LAG-type LTP. handleSourceAndSinkAddress first collects, per leased-line id, the LAG LTP
 * ids found in each row's LTP list. It then queries working-role carried-on relations from those
 * LTPs and the names of the related LTPs, giving a map from LAG LTP id to port name. Last, for
 * each matching row, it rebuilds "NE name_LTP name" from the row's element and LTP lists and, if
 * that equals an end address, appends "_" and the port name. Rows are changed in place and nothing
 * is returned.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.LeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 专线资源ToRS处理链接地址的工具类
 *
 */
public final class LeasedlineAddressUtils {

    private static final Logger LOGGER = OssLogFactory.getLogger(LeasedlineAddressUtils.class);

    /**
     * Role value a relation must have to be followed from a LAG LTP.
     */
    private static final String WORKING = "Working";

    /**
     * Row key whose value is expected to be a list of LTP maps.
     */
    private static final String RSS_FIXED_NETWORK_LTP = "RSS.FixedNetworkLTP";

    /**
     * Row key whose value is expected to be a list of network-element maps, used to turn an LTP's
     * NE native id into an NE name.
     */
    private static final String RSS_FIXED_NETWORK_ELEMENT = "RSS.FixedNetworkElement";

    private static final String LAG = "LAG";

    private static final String UNDER_SCORE = "_";

    private static final int INITIAL_MAP_SIZE = 2;

    private LeasedlineAddressUtils() {
    }

    /**
     * <p>对lag类型ltp的两端地址,在其后追加真正的端口名</p>
     *
     * @param mappedOutputResults 专线明细数据
     */
    public static void handleSourceAndSinkAddress(List<Map<String, Object>> mappedOutputResults) {
        // 获取专线的所有lag类型的物理端口资源id
        Map<String, List<String>> leasedLine2LtpMap = getLtpMapOfLag(mappedOutputResults);
        // Without any LAG LTP there is nothing to rewrite, so the relation and LTP queries are
        // skipped.
        if (MapUtils.isEmpty(leasedLine2LtpMap)) {
            return;
        }

        // 获取物理端口的lag相连的物理端口
        Set<String> ltpResIds = new HashSet<>();
        // Ids from all leased lines go into one set, so an LTP shared by several lines is queried
        // once.
        leasedLine2LtpMap.values().forEach(ltpResIds::addAll);

        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(Relation.ROLE.getFieldName(), WORKING);
        // qryLagLtpMap reads the result as source LTP id mapped to the ids of its related LTPs.
        Map<String, Set<String>> ltpRelations = RelationService.getSourceKeyMap(
            RssResType.LTP_INVERSE_CARRIED_ON_LTPS, filterMap, Relation.SOURCE_INSTANCE_ID, ltpResIds);
        // 获取目标物理端口的信息
        Map<String, String> ltpMap = qryLagLtpMap(ltpRelations);

        // 处理数据
        modifyPortNameofLag(mappedOutputResults, leasedLine2LtpMap, ltpMap);
    }

    private static void modifyPortNameofLag(List<Map<String, Object>> mappedOutputResults,
        Map<String, List<String>> leasedLine2LtpMap, Map<String, String> ltpMap) {
        for (Map<String, Object> data : mappedOutputResults) {
            // 专线id
            String leasedlineResId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField());
            // Only rows whose leased line had a LAG LTP are passed on for address rewriting.
            if (!leasedLine2LtpMap.containsKey(leasedlineResId)) {
                continue;
            }

            // 对获取到的Actual端口信息进行处理
            doCoverOriginAddress(data, ltpMap, leasedlineResId);
        }
    }

    /**
     * For each LTP of the row that has a resolved port name, rebuilds the address the row should
     * already hold and extends the matching end. A row with two such LTPs can have both ends
     * extended.
     */
    private static void doCoverOriginAddress(Map<String, Object> data, Map<String, String> ltpMap,
        String leasedlineResId) {
        Object ltpData = data.get(RSS_FIXED_NETWORK_LTP);
        if (Objects.isNull(ltpData) || !(ltpData instanceof List)) {
            return;
        }

        List<?> oriLtps = (List<?>) ltpData;
        // 获取neId和ne对应的Map
        Map<String, String> neMap = getNeMap(data);

        for (Object oriLtpObj : oriLtps) {
            if (!(oriLtpObj instanceof Map)) {
                continue;
            }
            Map<?, ?> originLtpMap = (Map<?, ?>) oriLtpObj;
            // A missing id becomes null rather than the text "null", so the emptiness check skips
            // it.
            String ltpResId = Objects.toString(originLtpMap.get(FixedNetworkLTP.RES_ID.getRssField()), null);
            if (StringUtils.isEmpty(ltpResId) || !ltpMap.containsKey(ltpResId)) {
                continue;
            }

            // 获取所属ne名称
            String neNativeId = Objects.toString(originLtpMap.get(FixedNetworkLTP.NE_NATIVE_ID.getRssField()), null);
            // An LTP whose NE native id has no named element in the row is skipped, because the
            // expected address cannot be rebuilt.
            String neName = neMap.get(neNativeId);
            if (StringUtils.isEmpty(neName)) {
                continue;
            }

            // NE_Name + "_" + PortName
            String modifiedAddress = neName + UNDER_SCORE + originLtpMap.get(FixedNetworkLTP.NAME.getRssField());

            // 处理两端地址
            String oriSinkAddress = Objects.toString(data.get(LeasedLine.SINK_ADDRESS.getAnlyField()), "");
            String oriSourceAddress = Objects.toString(data.get(LeasedLine.SOURCE_ADDRESS.getAnlyField()), "");
            // Sink is checked first, so when both ends equal the rebuilt address only the sink is
            // extended.
            if (modifiedAddress.equalsIgnoreCase(oriSinkAddress)) {
                // 目前sinkAddress字段以"_"分隔
                data.put(LeasedLine.SINK_ADDRESS.getAnlyField(),
                    oriSinkAddress + UNDER_SCORE + ltpMap.get(ltpResId));
            } else if (modifiedAddress.equalsIgnoreCase(oriSourceAddress)) {
                // 目前sourceAddress字段以"_"分隔
                data.put(LeasedLine.SOURCE_ADDRESS.getAnlyField(),
                    oriSourceAddress + UNDER_SCORE + ltpMap.get(ltpResId));
            } else {
                // Reached when neither end matches the rebuilt address. The row is left unchanged
                // for this LTP.
                LOGGER.error("leasedlineResId can not match real port name , leasedlineResId: {}", leasedlineResId);
            }
        }
    }

    /**
     * Builds NE native id to NE name from the row's element list. Entries lacking either value are
     * dropped, and a repeated native id keeps the last name seen.
     */
    private static Map<String, String> getNeMap(Map<String, Object> data) {
        Object neObjs = data.get(RSS_FIXED_NETWORK_ELEMENT);
        if (Objects.isNull(neObjs) || !(neObjs instanceof List)) {
            return Collections.emptyMap();
        }

        List<?> neList = (List<?>) neObjs;
        Map<String, String> neMap = new HashMap<>(INITIAL_MAP_SIZE);
        for (Object neObj : neList) {
            if (!(neObj instanceof Map)) {
                continue;
            }
            Map<?, ?> neInvMap = (Map<?, ?>) neObj;
            String neNativeId = Objects.toString(
                neInvMap.get(FixedNetworkElement.NATIVE_ID.getRssField()), null);
            String neName = Objects.toString(
                neInvMap.get(FixedNetworkElement.NAME.getRssField()), null);
            if (StringUtils.isNotEmpty(neNativeId) && StringUtils.isNotEmpty(neName)) {
                neMap.put(neNativeId, neName);
            }
        }
        return neMap;
    }

    /**
     * Fetches the names of all related LTPs in one query, then maps each source LTP id to one
     * related LTP's name. If several related LTPs have names, whichever is visited last wins.
     */
    private static Map<String, String> qryLagLtpMap(Map<String, Set<String>> ltpRelations) {
        Set<String> allTargetLtpResIds = new HashSet<>();
        ltpRelations.values().forEach(allTargetLtpResIds::addAll);

        Map<String, Object> filterMap = new HashMap<>();
        // The query filters on the LTP resource id field with the list of all related ids.
        filterMap.put(FixedNetworkLTP.RES_ID.getFieldName(), new ArrayList<>(allTargetLtpResIds));
        List<Map<String, Object>> ltpInvData = FixedNetworkLTPService.query(filterMap,
            Lists.newArrayList(new RssResource[] {FixedNetworkLTP.RES_ID, FixedNetworkLTP.NAME}));
        // With no LTP data the returned map is empty, so no address gets rewritten.
        if (CollectionUtils.isEmpty(ltpInvData)) {
            return Collections.emptyMap();
        }
        LOGGER.warn("when ltp is lag, ltpInvData result is {}", JsonUtil.toJson(ltpInvData));

        Map<String, String> ltpResId2NameMap = new HashMap<>(ltpRelations.size());
        ltpInvData.forEach(map -> {
            String resId = RssInvUtil.getSingleStrValue(map, FixedNetworkLTP.RES_ID.getFieldName());
            String name = RssInvUtil.getSingleStrValue(map, FixedNetworkLTP.NAME.getFieldName());
            // Rows lacking an id or a name are left out, so relations pointing at them resolve to
            // nothing.
            if (StringUtils.isNotEmpty(resId) && StringUtils.isNotEmpty(name)) {
                ltpResId2NameMap.put(resId, name);
            }
        });

        Map<String, String> resultMap = new HashMap<>(ltpRelations.size());
        ltpRelations.forEach((sourceLtpResId, targetLtpResIds) ->
            targetLtpResIds.forEach(targetLtpResId -> {
                if (ltpResId2NameMap.containsKey(targetLtpResId)) {
                    resultMap.put(sourceLtpResId, ltpResId2NameMap.get(targetLtpResId));
                }
            })
        );
        return resultMap;
    }

    /**
     * 获取专线对应的lag类型的物理端口资源ID集合
     *
     * @param mappedOutputResults 专线明细数据
     * @return key为专线ID, value为lag类型的物理端口资源ID集合
     */
    private static Map<String, List<String>> getLtpMapOfLag(List<Map<String, Object>> mappedOutputResults) {
        // One list per leased-line id. Rows with the same id share a list, and an LTP listed twice
        // is added twice.
        Map<String, List<String>> leasedLineMap = new HashMap<>(mappedOutputResults.size());
        for (Map<String, Object> data : mappedOutputResults) {
            Object ltpData = data.get(RSS_FIXED_NETWORK_LTP);
            if (Objects.isNull(ltpData) || !(ltpData instanceof List)) {
                continue;
            }
            List<?> oriLtps = (List<?>) ltpData;
            for (Object oriLtpObj : oriLtps) {
                if (!(oriLtpObj instanceof Map)) {
                    continue;
                }
                Map<?, ?> originLtpMap = (Map<?, ?>) oriLtpObj;
                String ltpTypeName = Objects.toString(originLtpMap.get(FixedNetworkLTP.LTP_TYPE_NAME.getRssField()),
                    null);
                String ltpResId = Objects.toString(originLtpMap.get(FixedNetworkLTP.RES_ID.getRssField()),
                    null);
                // The type name is compared with "LAG" ignoring case. The LTP also needs a
                // non-empty resource id to be collected.
                if (StringUtils.isNotEmpty(ltpTypeName) && StringUtils.isNotEmpty(ltpResId)
                    && LAG.equalsIgnoreCase(ltpTypeName)) {
                    String leasedLineResId = RssInvUtil.getSingleStrValue(data,
                        OpticalLeasedLine.RES_ID.getRssField());
                    leasedLineMap.computeIfAbsent(leasedLineResId, k -> new ArrayList<>())
                        .add(ltpResId);
                }
            }
        }
        return leasedLineMap;
    }
}

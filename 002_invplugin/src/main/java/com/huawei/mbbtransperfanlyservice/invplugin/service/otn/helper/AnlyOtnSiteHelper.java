/*
 * Builds site-to-NE relation models and stores them on a ResChgResult as added relations. Both
 * public entry points turn resource-id-to-FDN maps into resource-id-to-long-id maps through
 * ServiceTrailComUtil.getLongIdByNativeId. They then build one RelationGenerator.getRel relation
 * per input row, with the ONE/site data as the first argument and the NE data as the second, and
 * drop duplicate ids with FilterDuplicateUtils. The add path takes the NE side straight from the
 * row, while the update path resolves the NE long id from a second lookup map. Both paths write
 * through setAddRelDatas.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNSite;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnlyOtnSiteHelper {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOtnSiteHelper.class);
    
    private AnlyOtnSiteHelper() {
        // 防止实例化
    }
    
    // ONE-NE关系
    public static void fillRelationInAdd(ResChgResult result, Map<String, String> oneResIdKeyFdnValue,
        List<Map<String, Object>> need2GeneratorRelList) {
            // 查询resIdKeyLongIdValue映射
        Map<String, Long> resIdKeyLongIdValue = generateResIdUuidMap(oneResIdKeyFdnValue);
        // 组装数据
        List<InvRelationModel> relDatas = generateRelationstitiModelInAdd(need2GeneratorRelList, resIdKeyLongIdValue);
        // 过滤关系模型数据
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
    }
    
    // ONE-NE关系
    public static void fillRelationInUpdate(ResChgResult result, Map<String, String> oneResIdKeyFdnValue, Map<String, String> neResIdKeyFdnValue,
        List<Map<String, Object>> need2GeneratorRelList) {
            // 查询resIdKeyLongIdValue映射
        Map<String, Long> resIdKeyLongIdValueOfONE = generateResIdUuidMap(oneResIdKeyFdnValue);
        // NE ids are resolved separately from ONE ids; when neResIdKeyFdnValue is empty this map
        // is empty, so every NE side gets a null res ins id.
        Map<String, Long> resIdKeyLongIdValueOfNE = generateResIdUuidMap(neResIdKeyFdnValue);
        // 组装数据
        List<InvRelationModel> relDatas = generateRelationstitiModelInUpdate(need2GeneratorRelList, resIdKeyLongIdValueOfONE, resIdKeyLongIdValueOfNE);
        // 过滤关系模型数据
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
    }

    /**
     * Returns an immutable empty map for null or empty input without calling the id service.
     * Otherwise each entry's IDGenModel long-id string is parsed into a Long. For example,
     * {"r1":"fdn1"} with a model whose long id is "42" yields {"r1":42L}.
     */
    private static Map<String, Long> generateResIdUuidMap(Map<String, String> oneResIdKeyFdnValue) {
        if (MapUtils.isEmpty(oneResIdKeyFdnValue)) {
            LOGGER.info("[INFO] oneResIdKeyFdnValue is empty.");
            return Collections.emptyMap();
        }
        LOGGER.info("[OTNSite] oneResIdKeyFdnValue is {}", JsonUtil.toJson(oneResIdKeyFdnValue));
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(oneResIdKeyFdnValue);
        Map<String, Long> result = new HashMap<>(resIdKeyModelValue.size());
        // Entries whose model or long id is null are silently left out. A long id that is not
        // numeric makes Long.parseLong throw, which aborts the whole conversion.
        resIdKeyModelValue.forEach((key, value) ->
            Optional.ofNullable(value).map(IDGenModel::getLongId).map(Long::parseLong).ifPresent(longId -> result.put(key, longId)));
        LOGGER.info("[OTNSite] resIdKeyLongIdValue is {}", JsonUtil.toJson(result));
        return result;
    }

    /**
     * across中generate2GeneratorRels数据转换为InvRelModel
     * 
     * @param need2GeneratorRelList generate2GeneratorRels
     * @param resIdKeyLongIdValue Map(resId,longId)
     * @return relDatas 关系列表
     */
    private static List<InvRelationModel> generateRelationstitiModelInAdd(List<Map<String, Object>> need2GeneratorRelList, Map<String, Long> resIdKeyLongIdValue) {
        List<InvRelationModel> relDatas = new ArrayList<>();
        // Each row yields exactly one relation, so an empty list gives an empty result and an
        // empty added-relation list.
        need2GeneratorRelList.forEach(map -> {
            // 构造from-NE对象
            Map<String, Object> mapDataofNe = new HashMap<>(2);
            // The row already carries the NE's res ins id and uuid, read under the OTNSite field
            // names and re-keyed to the OTNNE field names.
            mapDataofNe.put(OTNNE.RES_INS_ID.getAnlyField(), map.get(OTNSite.RES_INS_ID.getAnlyField()));
            mapDataofNe.put(OTNNE.COMMON_UUID.getAnlyField(), map.get(OTNSite.COMMON_UUID.getAnlyField()));

            // 构造To-ONE对象
            String resIdOfONE = String.valueOf(map.get(FixedNetworkElement.REF_PARENT_ONE.getRssField()));
            // String.valueOf turns a missing REF_PARENT_ONE into the text "null". That text
            // becomes the uuid, and its long-id lookup normally yields null.
            Map<String, Object> mapDataofOne = new HashMap<>(2);
            mapDataofOne.put(OTNSite.COMMON_UUID.getAnlyField(), resIdOfONE);
            mapDataofOne.put(OTNSite.RES_INS_ID.getAnlyField(), resIdKeyLongIdValue.get(resIdOfONE));

            // 获取One-NE的关系
            relDatas.add(RelationGenerator.getRel(mapDataofOne, mapDataofNe, OtnResType.OTN_SITE
                .getResType().getResType(), OtnResType.OTN_NE.getResType().getResType(), "devList"));
        });
        LOGGER.info("[OTNSite] relDatas is {}", JsonUtil.toJson(relDatas));
        return relDatas;
    }

    /**
     * across中generate2GeneratorRels数据转换为InvRelModel
     * 
     * @param need2GeneratorRelList generate2GeneratorRels
     * @param resIdKeyLongIdValueOfONE, Map(resId,longId)
     * @param resIdKeyLongIdValueOfNE, Map(resId,longId)
     * @return relDatas 关系列表
     */
    private static List<InvRelationModel> generateRelationstitiModelInUpdate(List<Map<String, Object>> need2GeneratorRelList, Map<String, Long> resIdKeyLongIdValueOfONE, Map<String, Long> resIdKeyLongIdValueOfNE) {
        List<InvRelationModel> relDatas = new ArrayList<>();
        need2GeneratorRelList.forEach(map -> {
            // 构造from-NE对象
            String resIdOfNE= String.valueOf(map.get(FixedNetworkElement.RES_ID.getRssField()));
            // Unlike the add path, the NE uuid comes from the row's RES_ID and its res ins id from
            // the NE lookup map. An NE missing from that map gets a null value.
            Map<String, Object> mapDataofNe = new HashMap<>(2);
            mapDataofNe.put(OTNNE.RES_INS_ID.getAnlyField(), resIdKeyLongIdValueOfNE.get(resIdOfNE));
            mapDataofNe.put(OTNNE.COMMON_UUID.getAnlyField(), resIdOfNE);
            // 构造To-ONE对象
            String resIdOfONE = String.valueOf(map.get(FixedNetworkElement.REF_PARENT_ONE.getRssField()));
            // The ONE side is built the same way as in the add path.
            Map<String, Object> mapDataofOne = new HashMap<>(2);
            mapDataofOne.put(OTNSite.COMMON_UUID.getAnlyField(), resIdOfONE);
            mapDataofOne.put(OTNSite.RES_INS_ID.getAnlyField(), resIdKeyLongIdValueOfONE.get(resIdOfONE));
            // 获取One-NE的关系
            relDatas.add(RelationGenerator.getRel(mapDataofOne, mapDataofNe, OtnResType.OTN_SITE
                .getResType().getResType(), OtnResType.OTN_NE.getResType().getResType(), "devList"));
        });
        LOGGER.info("[OTNSite] relDatas is {}", JsonUtil.toJson(relDatas));
        return relDatas;
    }
}

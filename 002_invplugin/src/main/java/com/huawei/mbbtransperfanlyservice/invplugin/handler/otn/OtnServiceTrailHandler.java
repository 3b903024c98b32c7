/*
 * Turns RSS trail changes into OTN_ServiceTrail records and the relations that link each record to
 * the resources it runs over. handleResAdd picks a relation builder by the incoming resource type:
 * PWE3 trails are linked through their tunnel hop ports, Ethernet trails through their SDH trails,
 * and OTN and native Ethernet trails through helper utilities. After the relations are built,
 * setSourceOrSink takes each record's first A-end and Z-end endpoint, resolves names for them, and
 * setSourceOrSinkName writes those names back into the same record maps. Records and relations
 * pass through duplicate filters before being returned, and OTNTrail updates are filtered by FDN
 * before the inherited update handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNServiceTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWE3Trail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.SDHTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.TunnelHop;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnClientServiceTrailRelUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnEthServiceTrailRelUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnEvplServiceTrailRelUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnPwe3ServiceTrailRelUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnServiceTrailUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class OtnServiceTrailHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(OtnServiceTrailHandler.class);
    /**
     * Compared both in the add switch and in the two source/sink methods, so all three paths treat
     * the same type name as PWE3.
     */
    private static final String PWE3_TRAIL = "PWE3Trail";

    @Override
    public InvResType getResType() {
        // The string form of this type is the field prefix for the res_ins_id key in
        // setSourceOrSink and the type given to the client relation helper and the duplicate
        // filter.
        return new InvResType("OTN_ServiceTrail");
    }

    /**
     * Builds the add result for one batch of a single RSS type. For OTNTrail, ODUKTrail-based
     * service relations go into relDatas first, and the switch then appends client relations to
     * the same list. An unmatched type only logs an error, and its records are still returned.
     * Source and sink names are written into the maps in place, so setAddDatas receives the
     * enriched maps. An empty addList skips the switch and the naming step but still passes
     * through the duplicate filters.
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(),
                JsonUtil.toJson(addList));
        List<InvRelationModel> relDatas = new ArrayList<>();
        if ("OTNTrail".equals(invResType.getResType())) {
            relDatas.addAll(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "ODUKTrail"));
        }
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isNotEmpty(addList)) {
            switch (invResType.getResType()) {
                case PWE3_TRAIL:
                    // The incoming type's string form is the prefix of the "<type>.resId" key that
                    // the helper reads from each record.
                    setPWE3RelationDatas(addList, relDatas, invResType.toString());
                    break;
                case "EthTrail":
                    setEthRelationDatas(addList, relDatas, invResType.toString());
                    break;
                case "OTNTrail":
                    // This call passes the handler's own type, not the incoming OTNTrail type.
                    OtnClientServiceTrailRelUtil.addOtnClientRelData(addList, relDatas, getResType().toString());
                    break;
                case "NativeEthTrail":
                    OtnEvplServiceTrailRelUtil.addOtnEvplRelData(addList, relDatas);
                    break;
                default:
                    LOGGER.error("RSS Resource to OTN_Servicetrail is not match!");
                    break;
            }
            // Runs for matched and unmatched types alike, after the relations are built, and adds
            // source and sink fields to the maps in addList.
            setSourceOrSink(invResType.getResType(), addList);
        }
        result.setAddDatas(FilterDuplicateUtils.filterDuplicateId(addList, getResType().toString()));
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
        return result;
    }

    /**
     * Groups each Ethernet trail's SDH trail ids under the key "resInsId:resId". For example, a
     * record with resInsId A and resId 7 carrying SDH trails s1 and s2 gives serviceMap {"A:7":
     * [s1, s2]}. Records missing either id are skipped. Records without SDH trails go to ethMap,
     * keyed by resId, and are used only by the consumer-thread step below.
     */
    private void setEthRelationDatas(List<Map<String, Object>> addList, List<InvRelationModel> relDatas,
                                     String rssResType) {
        Map<String, List<String>> serviceMap = new HashMap<>();
        Map<String, String> ethMap = new HashMap<>();
        for (Map<String, Object> map : addList) {
            String resInsId = Objects.toString(map.get(OTNServiceTrail.RES_INS_ID.getAnlyField()), StringUtils.EMPTY);
            String resId = Objects.toString(map.get(rssResType + "." + "resId"), StringUtils.EMPTY);
            if (StringUtils.isEmpty(resInsId) || StringUtils.isEmpty(resId)) {
                continue;
            }
            List<Map<String, Object>> sdhtrailList = DataUtil.transObj2List(map.get("RSS.SDHTrail"));
            // A trail with no SDH trails cannot be related from this record, so its ids are kept
            // aside for addConsumerRelation.
            if (CollectionUtils.isEmpty(sdhtrailList)) {
                ethMap.put(resId, resInsId);
                continue;
            }
            String id = resInsId + ":" + resId;
            for (Map<String, Object> sdhtrail : sdhtrailList) {
                // Empty SDH ids are dropped, and the key's list is created only when the first
                // non-empty id arrives. A trail whose SDH ids are all empty therefore never
                // appears in serviceMap. Repeated ids are kept, because the value is a list.
                String sdhtrailId = Objects.toString(sdhtrail.get(SDHTrail.RES_ID.getRssField()), StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(sdhtrailId)) {
                    if (!serviceMap.containsKey(id)) {
                        serviceMap.put(id, new ArrayList<>());
                    }
                    serviceMap.get(id).add(sdhtrailId);
                }
            }
        }
        // The step is chosen by thread name: only threads whose name starts with
        // RSS-Consumer-ThreadPool hand the unmatched trails, together with serviceMap, to
        // addConsumerRelation. On any other thread those trails get no relation from this method.
        if (MapUtils.isNotEmpty(ethMap) && Thread.currentThread().getName().startsWith("RSS-Consumer-ThreadPool")) {
            LOGGER.warn("not find ethtrail relation, data is {}", JsonUtil.toJson(ethMap));
            OtnEthServiceTrailRelUtil.addConsumerRelation(serviceMap, ethMap);
        }
        OtnEthServiceTrailRelUtil.setEthServiceRelation(serviceMap, relDatas);
    }

    /**
     * Same shape as the Ethernet path, but the values stored under each "resInsId:resId" key are
     * the A-end and Z-end port native ids of every tunnel hop, A before Z. For example, hops with
     * ports (p1, p2) and (p3, empty) give [p1, p2, p3].
     */
    private void setPWE3RelationDatas(List<Map<String, Object>> addList, List<InvRelationModel> relDatas,
                                      String rssResType) {
        Map<String, List<String>> serviceMap = new HashMap<>();
        Map<String, String> pwe3Map = new HashMap<>();
        for (Map<String, Object> map : addList) {
            String resInsId = Objects.toString(map.get(OTNServiceTrail.RES_INS_ID.getAnlyField()), StringUtils.EMPTY);
            String resId = Objects.toString(map.get(rssResType + "." + "resId"), StringUtils.EMPTY);
            // The hop list is read before the id check, but it is only used for records that pass
            // the check.
            List<Map<String, Object>> tunnelHopList = DataUtil.transObj2List(map.get("RSS.TunnelHop"));
            if (StringUtils.isEmpty(resInsId) || StringUtils.isEmpty(resId)) {
                continue;
            }
            // Trails without tunnel hops go to pwe3Map, keyed by resId, for the consumer-thread
            // step below.
            if (CollectionUtils.isEmpty(tunnelHopList)) {
                pwe3Map.put(resId, resInsId);
                continue;
            }
            String id = resInsId + ":" + resId;
            for (Map<String, Object> tunelHop : tunnelHopList) {
                String refAEndPortNativeId = Objects.toString(
                        tunelHop.get(TunnelHop.REF_AEND_PORT_NATIVE_ID.getRssField()), StringUtils.EMPTY);
                String refZEndPortNativeId = Objects.toString(
                        tunelHop.get(TunnelHop.REF_ZEND_PORT_NATIVE_ID.getRssField()), StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refAEndPortNativeId)) {
                    if (!serviceMap.containsKey(id)) {
                        serviceMap.put(id, new ArrayList<>());
                    }
                    serviceMap.get(id).add(refAEndPortNativeId);
                }
                if (StringUtils.isNotEmpty(refZEndPortNativeId)) {
                    if (!serviceMap.containsKey(id)) {
                        serviceMap.put(id, new ArrayList<>());
                    }
                    serviceMap.get(id).add(refZEndPortNativeId);
                }
            }
        }
        // As in the Ethernet path, unmatched PWE3 trails are passed on only when running on the
        // RSS consumer thread pool.
        if (MapUtils.isNotEmpty(pwe3Map) && Thread.currentThread().getName().startsWith("RSS-Consumer-ThreadPool")) {
            LOGGER.warn("not find pwe3trail relation, data is {}", JsonUtil.toJson(pwe3Map));
            OtnPwe3ServiceTrailRelUtil.addConsumerRelation(serviceMap, pwe3Map);
        }
        OtnPwe3ServiceTrailRelUtil.setServiceTrailRelation(serviceMap, relDatas);
    }

    /**
     * Builds two maps from each record's res_ins_id, read under this handler's type prefix, to its
     * source and sink endpoint id. PWE3 records carry single A-end and Z-end LTP native id fields.
     * Other types carry JSON arrays of LTP ids, and only the first element is used, so ["x","y"]
     * yields x. Records with no res_ins_id share the empty key, so a later one overwrites an
     * earlier one.
     */
    private void setSourceOrSink(String resType, List<Map<String, Object>> addList) {
        Map<String, String> sourceMap = new HashMap<>();
        Map<String, String> sinkMap = new HashMap<>();
        addList.forEach(map -> {
            String resId = Objects.toString(map.get(getResType().toString() + "." + "res_ins_id"),
                    StringUtils.EMPTY);
            if (PWE3_TRAIL.equals(resType)) {
                String refAEndLTP1NativeId = Objects.toString(
                        map.get(PWE3Trail.REF_AEND_LTP1_NATIVE_ID.getRssField()), StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refAEndLTP1NativeId)) {
                    sourceMap.put(resId, refAEndLTP1NativeId);
                }
                String refZEndLTP1NativeId = Objects.toString(
                        map.get(PWE3Trail.REF_ZEND_LTP1_NATIVE_ID.getRssField()), StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refZEndLTP1NativeId)) {
                    sinkMap.put(resId, refZEndLTP1NativeId);
                }
            } else {
                String refAEndLTPList = Objects.toString(map.get("RSS." + resType + ".refAEndLTPList"),
                        StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refAEndLTPList)) {
                    // The field text must parse as a JSON array of strings. An empty array leaves
                    // the record out of sourceMap.
                    List<String> portList = JSONArray.parseArray(refAEndLTPList, String.class);
                    if (CollectionUtils.isNotEmpty(portList)) {
                        sourceMap.put(resId, portList.get(0));
                    }
                }
                String refZEndLTPList = Objects.toString(map.get("RSS." + resType + ".refZEndLTPList"),
                        StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refZEndLTPList)) {
                    List<String> portList = JSONArray.parseArray(refZEndLTPList, String.class);
                    if (CollectionUtils.isNotEmpty(portList)) {
                        sinkMap.put(resId, portList.get(0));
                    }
                }
            }
        });
        // Names are resolved in two separate calls, one for sources and one for sinks, both with
        // the incoming type.
        Map<String, String> sources = OtnServiceTrailUtil.getSourceOrSinkName(sourceMap, resType);
        Map<String, String> sinks = OtnServiceTrailUtil.getSourceOrSinkName(sinkMap, resType);
        setSourceOrSinkName(sources, sinks, addList, resType);
    }

    /**
     * Works out each record's endpoint ids again, the same way setSourceOrSink does, and stores
     * the name found for each id in the SOURCE and SINK fields. An endpoint with no name, or a
     * record with no endpoint, gets an empty string. If both name maps are empty, the records are
     * left unchanged.
     */
    private void setSourceOrSinkName(Map<String, String> sources, Map<String, String> sinks,
                                     List<Map<String, Object>> addList, String resType) {
        if (MapUtils.isEmpty(sources) && MapUtils.isEmpty(sinks)) {
            LOGGER.warn("query source or sink name is null!");
            return;
        }
        addList.forEach(map -> {
            String sourceId = StringUtils.EMPTY;
            String sinkId = StringUtils.EMPTY;
            // This extraction must match setSourceOrSink, because the name maps are looked up by
            // these same endpoint ids.
            if (PWE3_TRAIL.equals(resType)) {
                sourceId = Objects.toString(map.get(PWE3Trail.REF_AEND_LTP1_NATIVE_ID.getRssField()),
                        StringUtils.EMPTY);
                sinkId = Objects.toString(map.get(PWE3Trail.REF_ZEND_LTP1_NATIVE_ID.getRssField()), StringUtils.EMPTY);
            } else {
                String refAEndLTPList = Objects.toString(map.get("RSS." + resType + ".refAEndLTPList"),
                        StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refAEndLTPList)) {
                    List<String> portList = JSONArray.parseArray(refAEndLTPList, String.class);
                    if (CollectionUtils.isNotEmpty(portList)) {
                        sourceId = portList.get(0);
                    }
                }
                String refZEndLTPList = Objects.toString(map.get("RSS." + resType + ".refZEndLTPList"),
                        StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(refZEndLTPList)) {
                    List<String> portList = JSONArray.parseArray(refZEndLTPList, String.class);
                    if (CollectionUtils.isNotEmpty(portList)) {
                        sinkId = portList.get(0);
                    }
                }
            }
            map.put(OTNServiceTrail.SOURCE.getAnlyField(), sources.getOrDefault(sourceId, StringUtils.EMPTY));
            map.put(OTNServiceTrail.SINK.getAnlyField(), sinks.getOrDefault(sinkId, StringUtils.EMPTY));
        });
    }

    /**
     * For OTNTrail, the update list is first passed through filterByFdn with the single entry
     * "ClientTrail". Every other type reaches the inherited update handling unchanged.
     */
    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        if ("OTNTrail".equals(invResType.getResType())) {
            return super.handleResUpdate(invResType,
                    FilterOtnTrailUtils.filterByFdn(list, Lists.newArrayList("ClientTrail")));
        }
        return super.handleResUpdate(invResType, list);
    }
}

/*
 * Keeps inventory trail records in step with their end points: it marks relation targets and TTP
 * records as monitored, and when ONE or NE records change it rewrites the site, device and port
 * names stored on OTN trails. updateByOne and updateByNe each resolve an NE-to-ONE map and the
 * names of both on a shared pool. They then hand three maps to updateByOneAndNe, which pages
 * through each NE's TTPs 1000 at a time. Each page becomes per-TTP name records, which are matched
 * to trails through the trail-uses-LTP relation, grouped by a trail type taken from the service
 * type name, and written per type through InvDataUtil.updateInvData. updateIsMonitored instead
 * defers its write by four minutes on a separate scheduled pool.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.InvDataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.common.ThreadPoolExecutors;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.OperatorType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.ClientTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OMSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.TtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class TtpUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(TtpUtil.class);
    private static final String HYPHEN = "-";
    /**
     * Core 5, max 100, 5-minute keep-alive, with a SynchronousQueue that buffers nothing: each
     * submitted task is handed straight to a thread, and with 100 busy threads the default abort
     * policy makes execute throw RejectedExecutionException back to the caller of updateByOne or
     * updateByNe.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(5, 100, 5, TimeUnit.MINUTES,
            new SynchronousQueue<>()
    );

    private TtpUtil() {
    }

    /**
     * 更新是否被监视
     *
     * @param resType      源资源类型
     * @param relationList 关系数据
     */
    public static void updateIsMonitored(String resType, List<InvRelationModel> relationList) {
        // A null or empty list returns at once and schedules nothing.
        if (CollectionUtils.isEmpty(relationList)) {
            return;
        }
        // The lambda captures the list reference rather than a copy, so relationList is read only
        // when the task fires four minutes later.
        ThreadPoolExecutors.SCHEDULED_THREAD_POOL.schedule(() -> {
            List<Map<String, Object>> dataList = new ArrayList<>(CollectionUtils.size(relationList));
            relationList.forEach(relation -> {
                Map<String, Object> dataMap = new HashMap<>();
                // Each relation gives one row keyed by its destination resource id with
                // ismonitored set to 1, written under the source type passed in; duplicate
                // destinations give duplicate rows.
                dataMap.put("commonuuid", relation.getDstResId());
                dataMap.put("ismonitored", 1);
                dataList.add(dataMap);
            });
            InvDataUtil.updateInvData(resType, dataList);
        }, 4, TimeUnit.MINUTES);
    }

    /**
     * 补充TTP挂接的trail是否被监视的信息
     *
     * @param invResType 资源类型
     * @param ttpList    端口资源
     */
    public static void fillTtpIsMonitored(InvResType invResType, List<Map<String, Object>> ttpList) {
        if (CollectionUtils.isEmpty(ttpList)) {
            return;
        }
        // Gathers the distinct non-empty TTP ids so the relation lookup below is a single batched
        // call; a null id becomes "" through Objects.toString and is left out.
        Set<String> ttpResIdSet = new HashSet<String>(CollectionUtils.size(ttpList));
        ttpList.forEach(ttp -> {
            String resId = Objects.toString(ttp.get(FixedNetworkLTP.RES_ID.getRssField()), "");
            if (StringUtils.isNotEmpty(resId)) {
                ttpResIdSet.add(resId);
            }
        });
        // Result is keyed by TTP res id, as the lookup below uses it, with the set of related
        // trail ids as value.
        Map<String, Set<String>> relationList = RelationService.getTargetKeyMap(RssResType.TRAIL_USE_LTP,
                Relation.TARGET_INSTANCE_ID, ttpResIdSet);
        ttpList.forEach(ttp -> {
            String resId = Objects.toString(ttp.get(FixedNetworkLTP.RES_ID.getRssField()), "");
            Set<String> trailResIdSet = relationList.get(resId);
            // A TTP counts as monitored when at least one trail-uses-LTP relation targets it,
            // otherwise it gets 0.
            int monitored = 0;
            if (CollectionUtils.isNotEmpty(trailResIdSet)) {
                monitored = 1;
            }
            // The key is the type name joined with ".ismonitored", so type X gives
            // "X.ismonitored"; the value is put into each caller map in place, so the passed list
            // is changed.
            ttp.put(String.join(".", invResType.toString(), "ismonitored"), monitored);
        });
    }

    /**
     * 根据one更新trail信息
     *
     * @param oneList one数据
     */
    public static void updateByOne(List<Map<String, Object>> oneList) {
        // Limits the NE query to id, name and parent ONE, the only columns read below.
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkElement.RES_ID, FixedNetworkElement.NAME,
                FixedNetworkElement.REF_PARENT_ONE);
        // All work runs on EXECUTOR, so the method returns before any query is made.
        EXECUTOR.execute(() -> {
            Map<String, String> oneNameMap = new HashMap<>(CollectionUtils.size(oneList));
            oneList.forEach(one -> {
                // Input rows are read by RSS field names, while rows returned by the services
                // below are read by getFieldName keys.
                String fdn = Objects.toString(one.get(FixedNetworkElement.NATIVE_ID.getRssField()), "");
                // Only rows whose native id contains "ONE" are kept, and of those only rows with a
                // non-empty name.
                if (fdn.contains("ONE")) {
                    String name = Objects.toString(one.get(FixedNetworkElement.NAME.getRssField()), "");
                    if (StringUtils.isNotEmpty(name)) {
                        oneNameMap.put(Objects.toString(one.get(FixedNetworkElement.RES_ID.getRssField()), ""), name);
                    }
                }
            });
            // Without a named ONE there is nothing to rename, so no query is made.
            if (MapUtils.isEmpty(oneNameMap)) {
                return;
            }
            List<Map<String, Object>> neList = new ArrayList<>();
            // The filter map is reused and its single key is overwritten each time, so each ONE
            // gets its own query for the NEs under it.
            Map<String, Object> filterMap = new HashMap<>();
            oneNameMap.keySet().forEach(oneResId -> {
                filterMap.put(FixedNetworkElement.REF_PARENT_ONE.getFieldName(), oneResId);
                neList.addAll(FixedNetworkElementService.query(filterMap, supportAttrList));
            });
            Map<String, String> neNameMap = new HashMap<>(CollectionUtils.size(neList));
            Map<String, String> neOneMap = new HashMap<>(CollectionUtils.size(neList));
            // Builds two maps from the fetched NEs, id to name and id to parent ONE id, which
            // updateByOneAndNe combines with oneNameMap.
            neList.forEach(ne -> {
                String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getFieldName()), "");
                neNameMap.put(neResId, Objects.toString(ne.get(FixedNetworkElement.NAME.getFieldName()), ""));
                neOneMap.put(neResId, Objects.toString(ne.get(FixedNetworkElement.REF_PARENT_ONE.getFieldName()),
                        ""));
            });
            updateByOneAndNe(oneNameMap, neNameMap, neOneMap);
        });
    }

    /**
     * 根据ne更新trail信息
     *
     * @param neList ne数据
     */
    public static void updateByNe(List<Map<String, Object>> neList) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkElement.RES_ID, FixedNetworkElement.NAME,
                FixedNetworkElement.REF_PARENT_ONE);
        EXECUTOR.execute(() -> {
            Map<String, String> neNameMap = new HashMap<>(CollectionUtils.size(neList));
            neList.forEach(ne -> {
                String fdn = Objects.toString(ne.get(FixedNetworkElement.NATIVE_ID.getRssField()), "");
                // The "ONE" test has to come first because any string containing "ONE" also
                // contains "NE"; a native id such as "x/ONE=1" would otherwise pass the "NE"
                // check.
                if (!fdn.contains("ONE") && fdn.contains("NE")) {
                    String name = Objects.toString(ne.get(FixedNetworkElement.NAME.getRssField()), "");
                    if (StringUtils.isNotEmpty(name)) {
                        neNameMap.put(Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), ""), name);
                    }
                }
            });
            if (MapUtils.isEmpty(neNameMap)) {
                return;
            }
            // Looks up each named NE again to learn its parent ONE id, which the input rows are
            // not read for.
            List<Map<String, Object>> rssNeList = FixedNetworkElementService.queryByResId(neNameMap.keySet(),
                    supportAttrList);
            Map<String, String> neOneMap = new HashMap<>(CollectionUtils.size(rssNeList));
            Set<String> oneResIdSet = new HashSet<>(CollectionUtils.size(rssNeList));
            rssNeList.forEach(ne -> {
                String oneResId = Objects.toString(ne.get(FixedNetworkElement.REF_PARENT_ONE.getFieldName()), "");
                neOneMap.put(Objects.toString(ne.get(FixedNetworkElement.RES_ID.getFieldName()), ""), oneResId);
                oneResIdSet.add(oneResId);
            });
            // A second query fetches the parent ONE records, so their names can be put on the
            // trails next to the new NE names.
            List<Map<String, Object>> oneList = FixedNetworkElementService.queryByResId(oneResIdSet, supportAttrList);
            Map<String, String> oneNameMap = new HashMap<>(CollectionUtils.size(oneList));
            oneList.forEach(one -> oneNameMap.put(Objects.toString(one.get(FixedNetworkElement.RES_ID.getFieldName()),
                    ""), Objects.toString(one.get(FixedNetworkElement.NAME.getFieldName()), "")));
            updateByOneAndNe(oneNameMap, neNameMap, neOneMap);
        });
    }

    private static void updateByOneAndNe(Map<String, String> oneNameMap, Map<String, String> neNameMap,
        Map<String, String> neOneMap) {
        Set<String> neResIdSet = neNameMap.keySet();
        neResIdSet.forEach(neResId -> {
            // An empty cursor asks for the first page of this NE's TTPs.
            List<Map<String, Object>> ttpList = qryLtpList(neResId, StringUtils.EMPTY);
            // Each page is fully processed and written before the next one is fetched.
            while (CollectionUtils.isNotEmpty(ttpList)) {
                updateTrailInfo(oneNameMap, neNameMap, neOneMap, ttpList);
                int size = CollectionUtils.size(ttpList);
                // A page shorter than 1000 is the last; a full page asks for ids greater than its
                // last row's id. If the service returns pages of 1000, 1000 and 500 rows, three
                // queries are made and the third ends the loop. If it returns exactly 1000 rows, a
                // second query returns nothing and isNotEmpty ends the loop.
                if (size < 1000) {
                    ttpList = Collections.emptyList();
                } else {
                    String lastTtpResId = Objects.toString(ttpList.get(size - 1).get(FixedNetworkLTP.RES_ID.getFieldName()),
                            "");
                    ttpList = qryLtpList(neResId, lastTtpResId);
                }
            }
        });
    }

    private static void updateTrailInfo(Map<String, String> oneNameMap, Map<String, String> neNameMap,
        Map<String, String> neOneMap, List<Map<String, Object>> ttpList) {
        Map<String, TtpInfo> ttpInfoMap = buildTtpInfoMap(oneNameMap, neNameMap, neOneMap, ttpList);
        Map<String, List<Map<String, Object>>> updateTrails = buildUpdateTrail(ttpInfoMap);
        // Each trail type's list is written with one call; the types are written in parallel on
        // the common fork-join pool.
        updateTrails.keySet().parallelStream().forEach(resType -> {
            List<Map<String, Object>> trailList = updateTrails.get(resType);
            InvDataUtil.updateInvData(resType, trailList);
        });
    }

    private static Map<String, TtpInfo> buildTtpInfoMap(Map<String, String> oneNameMap, Map<String, String> neNameMap,
        Map<String, String> neOneMap, List<Map<String, Object>> ttpList) {
        Map<String, TtpInfo> result = new HashMap<>(CollectionUtils.size(ttpList));
        // Keyed by TTP res id, so a duplicate id keeps the last row.
        ttpList.forEach(ttp -> {
            String resId = Objects.toString(ttp.get(FixedNetworkLTP.RES_ID.getFieldName()), "");
            String neResId = Objects.toString(ttp.get(FixedNetworkLTP.REF_PARENT_NE.getFieldName()), "");
            TtpInfo info = new TtpInfo();
            info.setResId(resId);
            info.setNeResId(neResId);
            info.setNeName(neNameMap.get(neResId));
            // ONE data is reached in two steps, NE id to ONE id to ONE name; an NE missing from a
            // map leaves that name null.
            String oneResId = neOneMap.get(neResId);
            info.setOneResId(oneResId);
            info.setOneName(oneNameMap.get(oneResId));
            info.setTtpName(Objects.toString(ttp.get(FixedNetworkLTP.NAME.getFieldName()), ""));
            result.put(resId, info);
        });
        return result;
    }

    private static  Map<String, List<Map<String, Object>>> buildUpdateTrail(Map<String, TtpInfo> ttpInfoMap) {
        // Maps trail ids to the TTPs they use; only the trail ids are read here, to fetch those
        // trails.
        Map<String, Set<String>> trailRelTtpMap = RelationService.getSourceKeyMap(RssResType.TRAIL_USE_LTP,
                Relation.TARGET_INSTANCE_ID, ttpInfoMap.keySet());
        List<RssResource> supportAttrList = Lists.newArrayList(OTNTrail.RES_ID, OTNTrail.SERVICE_TYPE_NAME,
                OTNTrail.REF_AEND_LTP_LIST, OTNTrail.REF_ZEND_LTP_LIST);
        List<Map<String, Object>> trailList = OTNTrailService.queryByResId(trailRelTtpMap.keySet(),
                supportAttrList);
        Map<String, List<Map<String, Object>>> result = new HashMap<>();
        trailList.forEach(trail -> {
            // Uppercasing with Locale.ROOT makes the match case-insensitive and independent of the
            // default locale.
            String serviceTypeName = Objects.toString(trail.get(OTNTrail.SERVICE_TYPE_NAME.getFieldName()), "").toUpperCase(Locale.ROOT);
            String resType = "";
            // Tests run in order and the first match wins, so a name containing both "CLIENT" and
            // "OTU" maps to ClientTrail.
            if (serviceTypeName.contains("CLIENT")) {
                resType = "ClientTrail";
            } else if (serviceTypeName.contains("OTU")) {
                resType = "OTUkTrail";
            } else if (serviceTypeName.contains("ODU")) {
                resType = "ODUKTrail";
            } else if (serviceTypeName.contains("OCH")) {
                resType = "OCHTrail";
            } else if (serviceTypeName.contains("OMS")) {
                resType = "OMSTrail";
            } else if (serviceTypeName.contains("OTS")) {
                resType = "OTSTrail";
            } else if (serviceTypeName.contains("OSC")) {
                resType = "OSCTrail";
            } else {
                // An unmatched service type leaves resType empty, so the trail is skipped below.
                LOGGER.debug("{} do not need do this", serviceTypeName);
            }
            if (StringUtils.isNotEmpty(resType)) {
                Map<String, Object> trailMap = buildUpdateTrailMap(ttpInfoMap, trail, resType);
                // The map is empty when neither end TTP is on the current page, or for the OTUk,
                // ODUk and OSC types, where the fill methods write nothing; such trails are
                // dropped.
                if (MapUtils.isNotEmpty(trailMap)) {
                    result.computeIfAbsent(resType, key -> new ArrayList<>()).add(trailMap);
                }
            }
        });
        return result;
    }

    private static Map<String, Object> buildUpdateTrailMap(Map<String, TtpInfo> ttpInfoMap, Map<String, Object> trail,
        String resType) {
        String resId =  Objects.toString(trail.get(OTNTrail.RES_ID.getFieldName()), "");
        // The A-end list is parsed into a set, and only its first element in iteration order is
        // used as the A-end TTP.
        Set<String> aTtpList = RelationGeneratorByRss.getList(Objects.toString(trail.get(OTNTrail.REF_AEND_LTP_LIST.getFieldName()), ""));
        String firstATtp = StringUtils.EMPTY;
        if (CollectionUtils.isNotEmpty(aTtpList)) {
            firstATtp = Lists.newArrayList(aTtpList).get(0);
        }
        Set<String> zTtpList = RelationGeneratorByRss.getList(Objects.toString(trail.get(OTNTrail.REF_ZEND_LTP_LIST.getFieldName()), ""));
        String firstZTtp = StringUtils.EMPTY;
        if (CollectionUtils.isNotEmpty(zTtpList)) {
            firstZTtp = Lists.newArrayList(zTtpList).get(0);
        }
        // ttpInfoMap holds only the current page's TTPs, so an end is filled only when its TTP is
        // on this page; other ends are left out of this row.
        TtpInfo aTtpInfo = ttpInfoMap.get(firstATtp);
        TtpInfo zTtpInfo = ttpInfoMap.get(firstZTtp);
        // Both fill methods write into the same map, so a trail matching both ends on one page
        // yields a single row holding commonuuid and both sides' names.
        Map<String, Object> trailMap = new HashMap<>();
        if (aTtpInfo != null) {
            fillATtpTrailMap(trailMap, resType, aTtpInfo, resId);
        }
        if (zTtpInfo != null) {
            fillZTtpTrailMap(trailMap, resType, zTtpInfo, resId);
        }
        return trailMap;
    }

    private static void fillATtpTrailMap(Map<String, Object> trailMap, String resType, TtpInfo aTtpInfo, String resId) {
        // Writes commonuuid and the A-side ONE name, NE name and TTP name into the trail's own
        // field names.
        if ("ClientTrail".equals(resType)) {
            trailMap.put(ClientTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(ClientTrail.ASITE_NAME.getFieldName(), aTtpInfo.getOneName());
            trailMap.put(ClientTrail.ADEV_NAME.getFieldName(), aTtpInfo.getNeName());
            trailMap.put(ClientTrail.APORT_NAME.getFieldName(), aTtpInfo.getTtpName());
        } else if ("OTUkTrail".equals(resType)) {
            // 暂不需要
            LOGGER.debug("OTUK_TRAIL do not need do this");
        } else if ("ODUKTrail".equals(resType)) {
            //暂不需要
            LOGGER.debug("ODUK_TRAIL do not need do this");
        } else if ("OCHTrail".equals(resType)) {
            trailMap.put(OChTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OChTrail.ASITE_NAME.getFieldName(), aTtpInfo.getOneName());
            trailMap.put(OChTrail.ADEV_NAME.getFieldName(), aTtpInfo.getNeName());
            // OCH port names join the non-blank parts with hyphens; for ONE "S1", a blank NE name
            // and TTP "P3" the result is "S1-P3". Null names are skipped by isNotBlank.
            List<String> portNameList = Lists.newArrayList(aTtpInfo.getOneName(), aTtpInfo.getNeName(), aTtpInfo.getTtpName());
            String portName = portNameList.stream().filter(StringUtils::isNotBlank)
                    .collect(Collectors.joining(HYPHEN));
            trailMap.put(OChTrail.APORT_NAME.getFieldName(), portName);
        } else if ("OMSTrail".equals(resType)) {
            trailMap.put(OMSTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OMSTrail.ASITE_NAME.getFieldName(), aTtpInfo.getOneName());
            trailMap.put(OMSTrail.ADEV_NAME.getFieldName(), aTtpInfo.getNeName());
            trailMap.put(OMSTrail.APORT_NAME.getFieldName(), aTtpInfo.getTtpName());
        } else if ("OTSTrail".equals(resType)) {
            trailMap.put(OTSTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OTSTrail.ASITE_NAME.getFieldName(), aTtpInfo.getOneName());
            trailMap.put(OTSTrail.ADEV_NAME.getFieldName(), aTtpInfo.getNeName());
            trailMap.put(OTSTrail.APORT_NAME.getFieldName(), aTtpInfo.getTtpName());
        } else if ("OSCTrail".equals(resType)) {
            // 暂不需要
            LOGGER.debug("OSC_TRAIL do not need do this");
        } else {
            LOGGER.debug("{} do not need do this", resType);
        }
    }

    private static void fillZTtpTrailMap(Map<String, Object> trailMap, String resType, TtpInfo zTtpInfo,
            String resId) {
        // Mirrors fillATtpTrailMap but fills the Z-side site, device and port fields.
        if ("ClientTrail".equals(resType)) {
            trailMap.put(ClientTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(ClientTrail.ZSITE_NAME.getFieldName(), zTtpInfo.getOneName());
            trailMap.put(ClientTrail.ZDEV_NAME.getFieldName(), zTtpInfo.getNeName());
            trailMap.put(ClientTrail.ZPORT_NAME.getFieldName(), zTtpInfo.getTtpName());
        } else if ("OTUkTrail".equals(resType)) {
            // 暂不需要
            LOGGER.debug("OTUK_TRAIL do not need do this");
        } else if ("ODUKTrail".equals(resType)) {
            //暂不需要
            LOGGER.debug("ODUK_TRAIL do not need do this");
        } else if ("OCHTrail".equals(resType)) {
            trailMap.put(OChTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OChTrail.ZSITE_NAME.getFieldName(), zTtpInfo.getOneName());
            trailMap.put(OChTrail.ZDEV_NAME.getFieldName(), zTtpInfo.getNeName());
            // Same hyphen join as the A side, built from the Z-side TTP's ONE, NE and TTP names.
            List<String> portNameList = Lists.newArrayList(zTtpInfo.getOneName(), zTtpInfo.getNeName(),
                    zTtpInfo.getTtpName());
            String portName = portNameList.stream().filter(StringUtils::isNotBlank)
                    .collect(Collectors.joining(HYPHEN));
            trailMap.put(OChTrail.ZPORT_NAME.getFieldName(), portName);
        } else if ("OMSTrail".equals(resType)) {
            trailMap.put(OMSTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OMSTrail.ZSITE_NAME.getFieldName(), zTtpInfo.getOneName());
            trailMap.put(OMSTrail.ZDEV_NAME.getFieldName(), zTtpInfo.getNeName());
            trailMap.put(OMSTrail.ZPORT_NAME.getFieldName(), zTtpInfo.getTtpName());
        } else if ("OTSTrail".equals(resType)) {
            trailMap.put(OTSTrail.COMMON_UUID.getFieldName(), resId);
            trailMap.put(OTSTrail.ZSITE_NAME.getFieldName(), zTtpInfo.getOneName());
            trailMap.put(OTSTrail.ZDEV_NAME.getFieldName(), zTtpInfo.getNeName());
            trailMap.put(OTSTrail.ZPORT_NAME.getFieldName(), zTtpInfo.getTtpName());
        } else if ("OSCTrail".equals(resType)) {
            // 暂不需要
            LOGGER.debug("OSC_TRAIL do not need do this");
        } else {
            LOGGER.debug("{} do not need do this", resType);
        }
    }

    private static List<Map<String, Object>> qryLtpList(String neResId, String lastTtpResId) {
        // Each filter maps a field name to an operator-to-value map, here parent NE equal to
        // neResId.
        Map<String, Map<String, Object>> filterMap = new HashMap<>();
        Map<String, Object> neFilterMap = new HashMap<>();
        neFilterMap.put(OperatorType.EQUAL.getOperate(), neResId);
        filterMap.put(FixedNetworkLTP.REF_PARENT_NE.getFieldName(), neFilterMap);
        // The id greater-than cursor is added only after the first page, when a last id is given.
        if (StringUtils.isNotEmpty(lastTtpResId)) {
            Map<String, Object> resIdFilterMap = new HashMap<>();
            resIdFilterMap.put(OperatorType.GREATER_THAN.getOperate(), lastTtpResId);
            filterMap.put(FixedNetworkLTP.RES_ID.getFieldName(), resIdFilterMap);
        }
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID,
                FixedNetworkLTP.REF_PARENT_NE, FixedNetworkLTP.NAME);
        // The 1000 limit must match the 1000 threshold in updateByOneAndNe: with a smaller limit
        // every page would look like the last one, and the loop would stop after the first page.
        return FixedNetworkLTPService.getResourceFromRSSByPost(supportAttrList, filterMap, 1000);
    }
}

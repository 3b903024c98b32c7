/*
 * Turns Kafka jitter records into JitterProp objects grouped by port uuid. It links each jittering
 * OTS TTP port to the port before it on an OCh trail, or on an OMS trail when the port has no OCh
 * trail. It then drops props whose previous port shook at about the same time. The usual order is
 * buildPropMap, then addPrePortInfo, then filterByPrePort, because the filter reads the relation
 * info that addPrePortInfo attaches. Each JitterInvService query result is used only within the
 * call that makes it, and no state is shared between calls.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.huawei.alarm.task.model.JitterProp;
import com.huawei.alarm.task.model.PortFiberInfo;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("jitterPropService")
public class JitterPropService {

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory
        .getLogger(JitterPropService.class);

    /**
     * JSON field names read by generator; the time_id value fills the shake time, start time and
     * end time.
     */
    private static final String SHAKE_MAX_KEY = "shakeMax";

    private static final String SHAKE_MIN_KEY = "shakeMin";

    private static final String SHAKE_TIME_KEY = "time_id";

    private static final String RES_INS_ID_KEY = "res_ins_id";

    private static final String FDN_KEY = "r7024_p1001";

    private static final String POWER_DIRECTION_KEY = "powerDirection";

    private static final String KAFKA_SHOW_NAME_KEY = "r7024_p1002";

    private static final String KAFKA_OTN_SITE_NAME_KEY = "r7024_p1008";

    private static final String KAFKA_DEV_NAME_KEY = "r7024_p1010";

    private static final String PORT_ID_KEY = "portId";

    /**
     * Tolerance of 30,000 ms added on each side of a previous port's shake window in isPreAffect,
     * so shakes up to 30 s apart count as overlapping.
     */
    private static final long SAME_SHAKE_TIME_DIFF = 1000 * 30L;

    /**
     * Each parsed record gets this fixed 5,000 ms duration, because a record carries only one
     * timestamp.
     */
    private static final long DEFAULT_SHAKE_DURATION = 1000 * 5L;

    /**
     * Width of the numeric sort field in a servicetype value, which sits just before the value's
     * last character; see getCurrentAndPre.
     */
    private static final int LENGTH = 5;

    /**
     * Maps a power direction to the symbols it accepts, each made of the last letter of the
     * previous servicetype and then the last letter of the current one; -1 and any other unlisted
     * direction get no list and match nothing.
     */
    private static final  Map<Long, List<String>> DIRECTION_MAP = ImmutableMap.<Long, List<String>>builder()
        .put(0L, Lists.newArrayList("az", "zz"))
        .put(1L, Lists.newArrayList("aa", "za")).build();
    @Autowired
    JitterInvService jitterInvService;

    /**
     * Keys must be jitter OTS TTP uuids. It first finds the trails that end on these ports and
     * queries OMS trails only when no OCh trail is found. It then loads every OTS TTP relation of
     * those trails and appends neighbor info to each prop. Props are changed in place, and when
     * any lookup is empty the input map itself is returned.
     */
    public Map<String, JitterProp> addPrePortInfo(Map<String, JitterProp> jitterPropMap) {
        List<String> dstIDList = new ArrayList<>(jitterPropMap.keySet());
        OtnResType type = OtnResType.OCHTRAIL;
        List<Map<String, Object>> list = jitterInvService.getRelList(type, Collections.emptyList(),
                dstIDList, OtnResType.OTSTTP);
        if (CollectionUtils.isEmpty(list)) {
            type = OtnResType.OMSTRAIL;
            list = jitterInvService.getRelList(type, Collections.emptyList(), dstIDList, OtnResType.OTSTTP);
        }
        if (CollectionUtils.isEmpty(list)) {
            return jitterPropMap;
        }
        Set<String> srcUuidSet = new HashSet<>();
        // Collects distinct trail uuids; a relation without src_uuid contributes an empty string.
        list.forEach(map -> srcUuidSet.add(Objects.toString(map.get("src_uuid"), "")));
        if(CollectionUtils.isEmpty(srcUuidSet)){
            return jitterPropMap;
        }

        List<Map<String, Object>> relations = jitterInvService.getRelList(type,
                Lists.newArrayList(srcUuidSet), Collections.emptyList(), OtnResType.OTSTTP);
        if (CollectionUtils.isEmpty(relations)) {
            return jitterPropMap;
        }
        // Groups the relations by trail and service type; getCurrentAndPre looks up the inner maps
        // both by port uuid and by Integer sort number.
        Map<String, Map<Integer, Map<Object, Map<String, Object>>>> dividedRelations = jitterInvService
                .divideBySrcUuidAndServiceType(relations, type, OtnResType.OTSTTP);
        Map<String, JitterProp> result = new HashMap<>(jitterPropMap.size());
        // The lambda needs an effectively final copy of the trail type chosen above.
        OtnResType finalType = type;
        jitterPropMap.forEach((key, jitterProp) -> {
            List<PortFiberInfo> infos = getPortRelation(jitterProp, dividedRelations, finalType);
            if (CollectionUtils.isNotEmpty(infos)) {
                jitterProp.getRelationInfo().addAll(infos);
            }
            result.put(key, jitterProp);
        });
        return result;
    }

    /**
     * Builds one PortFiberInfo per group that holds the jitter port. When the prop's power
     * direction accepts some neighbor symbols, only those infos are returned; otherwise every info
     * is returned, including infos with no previous port. Example: a previous servicetype ending
     * in 'a' and a current one ending in 'z' give the symbol "az", which direction 0 accepts.
     */
    private List<PortFiberInfo> getPortRelation(JitterProp jp,
                                                Map<String, Map<Integer, Map<Object, Map<String, Object>>>> dividedRelations, OtnResType type) {
        String jitterOtsTtpUuid = jp.getUuid();
        List<PortFiberInfo> allList = new ArrayList<>();
        List<PortFiberInfo> typeList = new ArrayList<>();
        List<Map<Integer, Map<String, Object>>> jitterAndPreRelation = getCurrentAndPreList(jitterOtsTtpUuid, dividedRelations);
        Set<String> preOtsTtpUuidSet = new HashSet<>();
        // 0代表前置端口，1代表晃动端口
        for (Map<Integer, Map<String, Object>> map : jitterAndPreRelation) {
            if (MapUtils.isEmpty(map)) {
                continue;
            }
            Map<String, Object> preOtsTtpRelation = map.get(0);
            Map<String, Object> jitterOtsTtpRelation = map.get(1);
            PortFiberInfo info = new PortFiberInfo();
            // 如果上一个点不为空
            if (MapUtils.isNotEmpty(preOtsTtpRelation)) {
                String preOtsTtpUuid = Objects.toString(preOtsTtpRelation.get("dst_uuid"), "");

                // A previous port already handled for another group is skipped entirely, so it
                // adds no second info to either list.
                if (preOtsTtpUuidSet.contains(preOtsTtpUuid)) {
                    continue;
                }
                info.setPreOtsTtpUuid(preOtsTtpUuid);
                String preRelationServiceType = Objects.toString(preOtsTtpRelation.get("servicetype"), "");
                String jitterRelationServiceType = Objects.toString(jitterOtsTtpRelation.get("servicetype"), "");
                // Both servicetype values must be non-empty here, or substring throws.
                String symbol = preRelationServiceType.substring(preRelationServiceType.length() - 1) +
                        jitterRelationServiceType.substring(jitterRelationServiceType.length() - 1);
                info.setJitterSymbol(symbol);
                // 判断上方方向
                Long direction = jp.getPowerDirection();
                List<String> symbols = DIRECTION_MAP.get(direction);

                if (symbols != null && symbols.contains(symbol)) {
                    typeList.add(info);
                }
                preOtsTtpUuidSet.add(preOtsTtpUuid);
            }
            // Set on every info; an info without a previous port keeps preOtsTtpUuid unset.
            String resUuid = Objects.toString(jitterOtsTtpRelation.get("src_uuid"), "");
            info.setResUuid(resUuid);
            info.setJitterOtsTtpUuid(jitterOtsTtpUuid);
            info.setResType(type);
            allList.add(info);
        }

        if (CollectionUtils.isEmpty(typeList)) {
            return allList;
        }
        return typeList;
    }

    /**
     * Scans every trail and every service-type group, and keeps only the groups that contain the
     * jitter port.
     */
    private List<Map<Integer, Map<String, Object>>> getCurrentAndPreList(String jitterOtsTtpUuid, Map<String, Map<Integer, Map<Object, Map<String, Object>>>> dividedRelations) {
        List<Map<Integer, Map<String, Object>>> result = new ArrayList<>();
        dividedRelations.values().forEach(outerMap -> {
            outerMap.values().forEach(innerMap -> {
                Map<Integer, Map<String, Object>> map = getCurrentAndPre(jitterOtsTtpUuid, innerMap);
                if (MapUtils.isNotEmpty(map)) {
                    result.add(map);
                }
            });
        });
        return result;
    }

    /**
     * Returns the jitter port's relation under key 1 and the previous port's relation, found by
     * sort number, under key 0. Returns an empty map when the port is absent.
     */
    private Map<Integer, Map<String, Object>> getCurrentAndPre(String jitterOtsTtpUuid, Map<Object, Map<String, Object>> relationMap) {
        Map<Integer, Map<String, Object>> result = new HashMap<>();
        Map<String, Object> jitterOtsTtpRelation = relationMap.get(jitterOtsTtpUuid);
        if (MapUtils.isEmpty(jitterOtsTtpRelation)) {
            return result;
        }
        result.put(1, jitterOtsTtpRelation);

        String serviceType = Objects.toString(jitterOtsTtpRelation.get("servicetype"), "");

        // Reads the five characters before the last one as the sort number. For a servicetype
        // ending in "00003z" this gives 3, so the previous relation is looked up under Integer 2.
        // Non-numeric text gives 0, and a value shorter than six characters makes substring throw.
        int sortNumber = NumberUtils.toInt(serviceType.substring(serviceType.length() - 1 - LENGTH,
                serviceType.length() - 1));
        int preSortNumber = sortNumber - 1;
        // preSortNumber is boxed to Integer, so this matches only Integer keys and never the uuid
        // strings used above.
        Map<String, Object> preOtsTtpRelation = relationMap.get(preSortNumber);
        if (MapUtils.isEmpty(preOtsTtpRelation)) {
            return result;
        }
        result.put(0, preOtsTtpRelation);
        return result;
    }

    /**
     * mergedPropsMap lists every record of each port by uuid. A prop is kept unless a record of
     * one of its previous ports overlaps it in time.
     */
    public Map<String, JitterProp> filterByPrePort(Map<String, JitterProp> forReportMap, Map<String, List<JitterProp>> mergedPropsMap) {
        Map<String, JitterProp> result = new HashMap<>();
        forReportMap.forEach((uuid, jitterProp) -> {
            boolean flag = needReport(jitterProp, mergedPropsMap);
            if (flag) {
                result.put(uuid, jitterProp);
            }
        });
        return result;
    }

    /**
     * Applies the same filter when each port has just its one record from forReportMap.
     */
    public Map<String, JitterProp> filterByPrePort(Map<String, JitterProp> forReportMap) {
        Map<String, List<JitterProp>> mergedPropsMap = new HashMap<>();
        forReportMap.forEach((key, value) -> {
            mergedPropsMap.put(key, Lists.newArrayList(value));
        });
        Map<String, JitterProp> result = new HashMap<>();
        forReportMap.forEach((uuid, jitterProp) -> {
            boolean flag = needReport(jitterProp, mergedPropsMap);
            if (flag) {
                result.put(uuid, jitterProp);
            }
        });
        return result;
    }

    /**
     * Uses the relation info added by addPrePortInfo; a prop with no relation info is always
     * reported.
     */
    private boolean needReport(JitterProp jp, Map<String, List<JitterProp>> jpPropsMap) {
        List<String> prePortUuids = jp.getRelationInfo().stream().map(PortFiberInfo::getPreOtsTtpUuid).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(prePortUuids)) {
            return true;
        }
        return !isPreAffect(jp, prePortUuids, jpPropsMap);
    }

    /**
     * Tests overlap against each previous port's records, with each record's window widened by
     * SAME_SHAKE_TIME_DIFF and bounds inclusive. Example: jp at 100,000 and a previous record at
     * 125,000 give the window 95,000 to 155,000, which overlaps, so the result is true. A previous
     * record at 131,000 gives a window start of 101,000, which is after endTime, so it does not
     * match.
     */
    private boolean isPreAffect(JitterProp jp, List<String> prePortUuids, Map<String, List<JitterProp>> jitterPropsMap) {
        long startTime = jp.getStartTime();
        long endTime = jp.getEndTime();

        for (String preUuid : prePortUuids) {
            // Previous ports that have no records in the map are ignored.
            if (!jitterPropsMap.containsKey(preUuid)) {
                continue;
            }
            List<JitterProp> prePortJitterPropList = jitterPropsMap.get(preUuid);
            for (JitterProp prePortJitterProp : prePortJitterPropList) {
                long preStartTime = prePortJitterProp.getStartTime() - SAME_SHAKE_TIME_DIFF;
                long preEndTime = prePortJitterProp.getEndTime() + SAME_SHAKE_TIME_DIFF;
                if (endTime >= preStartTime && startTime <= preEndTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 构建晃动记录集合
     *
     * @param kafkaDatas 读取到kafka的数据
     * @return 分类后的晃动记录集合, key为晃动ResUUID(唯一标识)
     */
    public Map<String, List<JitterProp>> buildPropMap(List<StreamEvent<Object, Object>> kafkaDatas) {
        // Holds the shake times per uuid and is used only for the log line below.
        Map<String, List<Long>> logMap = new HashMap<>();
        Map<String, List<JitterProp>> result = new HashMap<>();
        for (StreamEvent<Object, Object> streamEvent : kafkaDatas) {
            // Null events, blank payloads and JSON objects without keys are skipped.
            if (streamEvent == null || streamEvent.getValue() == null) {
                continue;
            }
            String streamValue = streamEvent.getValue().toString();
            if (StringUtils.isBlank(streamValue)) {
                continue;
            }
            JSONObject json = JSONObject.parseObject(streamValue);
            Set<String> keySet = json.keySet();
            if (CollectionUtils.isEmpty(keySet)) {
                continue;
            }
            JitterProp jp = generator(json);
            String uuid = jp.getUuid();
            List<JitterProp> list;
            List<Long> logList;
            // Records with the same uuid stay in arrival order within their list.
            if (result.containsKey(uuid)) {
                list = result.get(uuid);
                logList = logMap.get(uuid);
            } else {
                list = new ArrayList<>();
                logList = new ArrayList<>();
                result.put(uuid, list);
                logMap.put(uuid, logList);
            }
            list.add(jp);
            logList.add(jp.getShakeTime());
        }
        // Logs the grouped shake times as JSON at warn level.
        LOGGER.warn("generateRecord mapList value = {}", JsonUtil.toJson(logMap));
        return result;
    }

    /**
     * 将kafka传过来的晃动数据进行对象转化, 转化为晃动对象
     *
     * @param json kafka传过来的晃动数据
     * @return 晃动对象
     */
    private JitterProp generator(JSONObject json) {
        JitterProp prop = new JitterProp();
        String uuid = json.getString(RES_INS_ID_KEY);
        /* 晃动方向缺失时默认设置为-1 */
        Long powerDirection = json.getLong(POWER_DIRECTION_KEY);
        // -1 has no entry in DIRECTION_MAP, so getPortRelation keeps every neighbor for such a
        // record.
        if (powerDirection == null) {
            powerDirection = -1L;
        }
        prop.setUuid(uuid);
        prop.setShakeMax(json.getString(SHAKE_MAX_KEY));
        prop.setShakeMin(json.getString(SHAKE_MIN_KEY));
        prop.setShakeTime(json.getLong(SHAKE_TIME_KEY));
        prop.setPowerDirection(powerDirection);
        // The OTS TTP show name and the show name are both filled from the same field.
        prop.setOtsTtpShowName(json.getString(KAFKA_SHOW_NAME_KEY));
        prop.setOtnSiteName(json.getString(KAFKA_OTN_SITE_NAME_KEY));
        prop.setDevName(json.getString(KAFKA_DEV_NAME_KEY));
        prop.setPortId(json.getString(PORT_ID_KEY));
        prop.setShowName(json.getString(KAFKA_SHOW_NAME_KEY));
        // Start and end both take the single shake time, so the record is a zero-length window;
        // only SAME_SHAKE_TIME_DIFF in isPreAffect gives the overlap test any width.
        prop.setStartTime(json.getLong(SHAKE_TIME_KEY));
        prop.setEndTime(json.getLong(SHAKE_TIME_KEY));
        prop.setDuration(DEFAULT_SHAKE_DURATION);
        prop.setDsrcResID(json.getString(FDN_KEY));
        return prop;
    }
}

/*
 * Writes jitter (shake) records to a Kafka topic as one map per fiber, skipping any fiber and
 * shake-time pair that was already sent. sendToKafka first narrows the input through
 * jitterFiberService.buildReportJitterProp. For each port-fiber relation it then calls
 * buildKafkaData, which checks a per-call key set and the cache before building a map. The
 * collected keys are cached only after producer.send returns without ServiceException, so a failed
 * send leaves them unrecorded and the same records are built again on a later call.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.huawei.alarm.task.model.JitterProp;
import com.huawei.alarm.task.model.PortFiberInfo;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.selfcollect.producer.OdaeProducer;
import com.utraffic.mbbcbb.selfcollect.producer.OdaeProducerProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 震荡次数光纤相关kafka写入
 */
@Service("jitterFiberKafkaService")
public class JitterFiberKafkaService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(JitterFiberKafkaService.class);

    private static final String KAFKA_DATASET_NAME_WRITE = "topic_data_res_7029_shake";

    private static final String SHAKE_MAX_KEY = "shakeMax";

    private static final String SHAKE_MIN_KEY = "shakeMin";

    private static final String TIME_ID_KEY = "timeId";

    private static final String RES_ID_KEY = "resId";

    private static final String POWER_DIRECTION_KEY = "powerDirection";

    private static final String KAFKA_SHOW_NAME_KEY = "r7024_p1002";

    private static final String KAFKA_OTN_SITE_NAME_KEY = "r7024_p1008";

    private static final String KAFKA_DEV_NAME_KEY = "r7024_p1010";

    private static final String PORT_ID_KEY = "portId";

    private static final String DURATION_KEY = "duration";

    /**
     * Dedup keys take the form prefix + fiberUuid + ":" + shakeTime, e.g.
     * jitter:fiber:time:1001:1700000000.
     */
    private static final String REDIS_KEY_PREFIX = "jitter:fiber:time:";

    /**
     * 24 * 60 * 60 = 86400, passed as the expiry of every dedup key written after a successful
     * send.
     */
    private static final int REDIS_KEY_EXPIRE_TIME = 24 * 60 * 60;

    OdaeProducer producer = OdaeProducerProxy.getStreamProducer();

    @Autowired
    JitterFiberService jitterFiberService;

    /**
     * Sort key for buildKafkaData; the cast requires the stored timeId to be a boxed long.
     */
    private static long comparingTimeId(Map<String, Object> map) {
        return (long) map.get(TIME_ID_KEY);
    }

    /**
     * kafka写详单数据
     *
     * @param jitterProps 震荡次数对象
     */
    public void sendToKafka(List<JitterProp> jitterProps) {
        if (CollectionUtils.isEmpty(jitterProps)) {
            LOGGER.warn("jitterProps is empty,do not need write to kafka");
            return;
        }
        // Only the records returned here are reported; an empty result ends the call before
        // anything is sent or cached.
        List<JitterProp> reportList = jitterFiberService.buildReportJitterProp(jitterProps);
        if (CollectionUtils.isEmpty(reportList)) {
            LOGGER.warn("reportList is empty,do not need write to kafka");
            return;
        }
        // Shared by all records in this call, so a fiber and shake time reached through two
        // relations yields a single map.
        Set<String> set = new HashSet<>();
        List<Map<String, Object>> kafkaDataList = new ArrayList<>();
        reportList.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                infos.forEach(info -> kafkaDataList.addAll(buildKafkaData(info, jp, set)));
            }
        });
        // Keyed by resId, so when one fiber appears with several shake times the later map
        // overwrites the earlier one and the log shows one timeId per fiber.
        Map<String, String> mainInfo = new HashMap<>(CollectionUtils.size(kafkaDataList));
        kafkaDataList.forEach(data -> mainInfo.put(Objects.toString(data.get(RES_ID_KEY)),
                Objects.toString(data.get(TIME_ID_KEY))));
        LOGGER.warn("kafkaDataList main info = {}", JSONObject.toJSONString(mainInfo));
        try {
            producer.send(KAFKA_DATASET_NAME_WRITE, kafkaDataList);
            // Caching after the send means a ServiceException skips this line and leaves the keys
            // absent.
            set.forEach(key -> CacheUtil.set(key, key, REDIS_KEY_EXPIRE_TIME));
        } catch (ServiceException e) {
            LOGGER.error("write kafka exception", e);
        }
    }

    private List<Map<String, Object>> buildKafkaData(PortFiberInfo info, JitterProp jp, Set<String> set) {
        List<Map<String, Object>> result = new ArrayList<>();
        Set<String> fiberUuids = info.getFiberUuids();
        for (String fiberUuid : fiberUuids) {
            String redisKey = REDIS_KEY_PREFIX + fiberUuid + ":" + jp.getShakeTime();
            // Catches duplicates within this call, before the cache lookup.
            if (set.contains(redisKey)) {
                continue;
            }
            // Only keys of records to be sent are recorded, and they are cached once the send
            // succeeds.
            if (StringUtils.isNotEmpty(CacheUtil.get(redisKey, String.class))) {
                // A non-empty cached value means a previous call already sent this pair within the
                // expiry window.
                continue;
            }
            set.add(redisKey);
            Map<String, Object> map = buildKafkaData(jp, fiberUuid);
            result.add(map);
        }
        // 按timeId升序排序
        result = result.stream().sorted(Comparator.comparing(JitterFiberKafkaService::comparingTimeId))
                .collect(Collectors.toList());
        return result;
    }

    private Map<String, Object> buildKafkaData(JitterProp jp, String fiberUuid) {
        Map<String, Object> map = new HashMap<>();
        map.put(TIME_ID_KEY, jp.getShakeTime());
        // fiberUuid must be a decimal number; otherwise NumberFormatException propagates out of
        // sendToKafka uncaught.
        map.put(RES_ID_KEY, Long.parseLong(fiberUuid));
        map.put(KAFKA_SHOW_NAME_KEY, jp.getOtsTtpShowName());
        map.put(KAFKA_OTN_SITE_NAME_KEY, jp.getOtnSiteName());
        map.put(KAFKA_DEV_NAME_KEY, jp.getDevName());
        // shakeMax and shakeMin arrive as strings and are parsed here, so a non-numeric value
        // throws out of sendToKafka.
        map.put(SHAKE_MAX_KEY, Double.parseDouble(jp.getShakeMax()));
        map.put(SHAKE_MIN_KEY, Double.parseDouble(jp.getShakeMin()));
        map.put(POWER_DIRECTION_KEY, jp.getPowerDirection());
        map.put(PORT_ID_KEY, jp.getPortId());
        map.put(DURATION_KEY, jp.getDuration());
        return map;
    }
}

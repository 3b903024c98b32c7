/*
 * Keeps jitter records per resource uuid in Redis sets and decides which records to report. Two
 * key pairs, one for all records and one for pending reports, each hold an index set of uuids plus
 * one record set per uuid. Both expire after two hours. getReportJitterProp merges incoming
 * records with pending ones, bumps wait counts, reports a uuid's earliest record once its count
 * reaches COUNT_TIME, and writes the rest back. getAllJitterProp merges incoming records into the
 * full store and drops those that ended over two hours ago.
 */
package com.huawei.alarm.task;

import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.huawei.alarm.task.model.JitterProp;
import com.huawei.bsp.redis.oper.SetOper;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Service;

@Service("jitterPropRedisService")
public class JitterPropRedisService {

	private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(JitterPropRedisService.class);

	/**
	 * 两条抖动日志的时间相差30秒以内，认为是同一次抖动
	 */
	private static final long SAME_SHAKE_TIME_DIFF = 30 * 1000L;

	/**
	 * 缓存的过期时间2小时
	 */
	private static final int MAX_CACHE_PERIOD = 2 * 60 * 60;

	/**
	 * This is the wait count at which a uuid's earliest record is reported. Each
	 * getReportJitterProp call adds one, so a record first seen in one call reaches 3 on the third
	 * call if it stays pending.
	 */
	private static final int COUNT_TIME = 3;

	/**
	 * Index set of uuids. The matching value prefix plus a uuid names that uuid's record set, and
	 * the report pair below uses the same layout.
	 */
	private static final String JITTER_PROP_ALL_UUID_KEY = "jitter:prop:all:uuid";

	private static final String JITTER_PROP_ALL_VALUE_KEY = "jitter:prop:all:list:";

	private static final String JITTER_PROP_REPORT_UUID_KEY = "jitter:prop:report:uuid";

	private static final String JITTER_PROP_REPORT_VALUE_KEY = "jitter:prop:reprot:list:";

	public Map<String,List<JitterProp>> queryRedisPropsMap(final boolean isForReport){
		String uuidkey = JITTER_PROP_ALL_UUID_KEY;
		String valueKey = JITTER_PROP_ALL_VALUE_KEY;
		if(isForReport){
			uuidkey = JITTER_PROP_REPORT_UUID_KEY;
			valueKey = JITTER_PROP_REPORT_VALUE_KEY;
		}
		SetOper setOper = CacheUtil.getSetOper();
		Map<String,List<JitterProp>> result = new HashMap<>();
		// Only uuids in the index set are read, so a record set whose uuid is missing from it is
		// ignored. Sets carry no order, so each returned list is in arbitrary order.
		Set<String> uuidSet = setOper.get(uuidkey, String.class);
		if(CollectionUtils.isNotEmpty(uuidSet)){
			final String finalListKey = valueKey;
			uuidSet.forEach(uuid -> {
				String key = finalListKey + uuid;
				Set<JitterProp> set = setOper.get(key, JitterProp.class);
				if(CollectionUtils.isNotEmpty(set)){
					List<JitterProp> list = new ArrayList<>(set);
					result.put(uuid,list);
				}
			});
		}
		LOGGER.info("queryRedisPropsMap isForReport = {} , result size = {}",isForReport,MapUtils.size(result));
		return result;
	}

	public Map<String,JitterProp> getReportJitterProp(Map<String,List<JitterProp>> kafkaPropsMap, Map<String,List<JitterProp>> redisPropsMap){
		// 将保存在redis里面的日志和传入的参数里的日志进行合并，同一个资源上按发生顺序作处理;以及发生次数的统计
		Map<String,List<JitterProp>> mergedPropsMap = mergeKafkaAndRedis(kafkaPropsMap, redisPropsMap);
		Map<String,List<JitterProp>> updatedPropsMap = updateWaitCount(mergedPropsMap);

		Map<String,List<JitterProp>> forSaveRedisMap = new HashMap<>();
		Map<String,JitterProp> forReportMap = new HashMap<>();
		updatedPropsMap.forEach((uuid,propList) -> {
			// Sorting by shake time puts the earliest record at index 0. At most one record per
			// uuid is reported per call.
			List<JitterProp> sorted = propList.stream().sorted(Comparator.comparing(JitterProp::getShakeTime)).collect(Collectors.toList());
			JitterProp jitterProp = sorted.get(0);
			// 最早的一条等待次数达到3次则上报，remove之后剩余的保存在redis
			if (jitterProp.getWaitCount() >= COUNT_TIME) {
				forReportMap.put(uuid, jitterProp);
				sorted.remove(jitterProp);
			}
			// A uuid with nothing left is left out, so saving drops it from the report index.
			if (CollectionUtils.isNotEmpty(sorted)){
				forSaveRedisMap.put(uuid, sorted);
			}
		});

		//将未上报部分保存入redis
		saveRedisPropsMap(forSaveRedisMap, true);

		return forReportMap;
	}

	/**
	 * 将两个Map进行合并
	 */
	private Map<String,List<JitterProp>> mergeKafkaAndRedis(Map<String,List<JitterProp>> kafkaPropsMap, Map<String,List<JitterProp>> redisPropsMap){
		Map<String,List<JitterProp>> result = new HashMap<>();
		// Uses the union of keys, so a uuid present in only one map is still kept and merged with
		// an empty side.
		Set<String> uuidSet = new HashSet<>(kafkaPropsMap.keySet());
		uuidSet.addAll(redisPropsMap.keySet());
		uuidSet.forEach(uuid -> {
			List<JitterProp> kafkaPropList = kafkaPropsMap.get(uuid);
			List<JitterProp> redisPropList = redisPropsMap.get(uuid);
			List<JitterProp> propList = mergeByTime(kafkaPropList,redisPropList);
			result.put(uuid,propList);
		});
		return result;
	}

	/**
	 * 对抖动日志进行次数统计
	 */
	private Map<String, List<JitterProp>> updateWaitCount(Map<String, List<JitterProp>> mergedPropsMap){
		Map<String,List<JitterProp>> result = new HashMap<>();
		mergedPropsMap.forEach((uuid,propList) -> {
			propList.forEach(jitterProp -> {
				// A record not yet counted starts at 1, and each call adds one. The input
				// JitterProp objects themselves are changed and reused in the result.
				if(null == jitterProp.getWaitCount()){
					jitterProp.setWaitCount(1);
				}else{
					jitterProp.setWaitCount(jitterProp.getWaitCount() + 1);
				}
				List<JitterProp> list ;
				if(result.containsKey(uuid)){
					list = result.get(uuid);
				}else{
					list = new ArrayList<>();
					result.put(uuid,list);
				}
				list.add(jitterProp);
			});
		});
		return result;
	}


	/**
	 * 保存结果到redis
	 */
	private void saveRedisPropsMap(Map<String, List<JitterProp>> jitterPropsMap, boolean isForReport) {
		String uuidkey = JITTER_PROP_ALL_UUID_KEY;
		String valueKey = JITTER_PROP_ALL_VALUE_KEY;
		if(isForReport){
			uuidkey = JITTER_PROP_REPORT_UUID_KEY;
			valueKey = JITTER_PROP_REPORT_VALUE_KEY;
		}
		SetOper setOper = CacheUtil.getSetOper();
		Set<String> uuidSet = jitterPropsMap.keySet();
		// The index set is cleared and rewritten rather than merged, so afterwards it holds
		// exactly the given uuids. The expiry is in seconds, 7200.
		setOper.clear(uuidkey);
		setOper.addAll(uuidkey, uuidSet);
		setOper.expire(uuidkey, MAX_CACHE_PERIOD);
		final String finalListKey = valueKey;
		jitterPropsMap.forEach((uuid, jitterPropList) -> {
			String key = finalListKey + uuid;
			// Each record set is cleared before it is refilled. An empty list leaves the key
			// cleared and sets no expiry.
			setOper.clear(key);
			if(CollectionUtils.isNotEmpty(jitterPropList)){
				Set<JitterProp> set = new HashSet<>(jitterPropList);
				setOper.addAll(key,set);
				setOper.expire(key,MAX_CACHE_PERIOD);
			}
		});
	}

	/**
	 * 记录所有的存在抖动的链路号
	 */
	public Map<String, List<JitterProp>> getAllJitterProp(Map<String, List<JitterProp>> kafkaPropsMap) {
		Map<String, List<JitterProp>> redisAllPropsMap = queryRedisPropsMap(false);

		//合并kafka日志中的抖动日志
		redisAllPropsMap = mergeKafkaAndRedis(kafkaPropsMap,redisAllPropsMap);

		//去除掉超过2小时的过期抖动日志
		long time = System.currentTimeMillis() - MAX_CACHE_PERIOD * 1000L;
		Map<String,List<JitterProp>> forSaveMap = new HashMap<>();
		redisAllPropsMap.forEach((uuid, jitterPropList) -> {
			// Keeps records that ended less than two hours before now. At now = 10,000,000 ms the
			// cutoff is 2,800,000 ms.
			List<JitterProp> filteredList = jitterPropList.stream().filter(jitterProp -> jitterProp.getEndTime()  > time).collect(Collectors.toList());
			if(CollectionUtils.isNotEmpty(filteredList)){
				forSaveMap.put(uuid,filteredList);
			}
		});
		//将过滤后的抖动日志保存到redis里面
		saveRedisPropsMap(forSaveMap, false);

		// The returned map is the merge before the age filter, so it can include records that were
		// not saved.
		return redisAllPropsMap;
	}

	/**
	 * 两个list，按照抖动时间进行排序，并合并同一次抖动
	 *
	 * @return 合并后的抖动列表
	 */
	private List<JitterProp> mergeByTime(List<JitterProp> kafkaPropList, List<JitterProp> redisPropList) {
		List<JitterProp> list = new ArrayList<>();
		if(CollectionUtils.isNotEmpty(kafkaPropList)){
			list.addAll(kafkaPropList);
		}
		if(CollectionUtils.isNotEmpty(redisPropList)){
			list.addAll(redisPropList);
		}
		// Sorting by shake time lets each record be compared only with the last kept one.
		List<JitterProp> sorted = list.stream().sorted(Comparator.comparing(JitterProp::getShakeTime)).collect(Collectors.toList());

		List<JitterProp> result = new ArrayList<>();
		sorted.forEach(jp -> {
			if (!CollectionUtils.isEmpty(result)) {
				//比较上一个元素的末尾时间和当前元素的起始时间
				JitterProp preProp = result.get(result.size() - 1);
				// An overlapping record is folded into the kept one rather than added. Only if it
				// ends later does the kept one take its end time and a duration of that end minus
				// its own start. In that case it also takes the record's wait count if it has
				// none.
				boolean isSame = judgeSameJitter(preProp, jp);
				if (isSame) {
					if (jp.getEndTime() > preProp.getEndTime()) {
						if (preProp.getWaitCount() == null && jp.getWaitCount() != null) {
							preProp.setWaitCount(jp.getWaitCount());
						}
						preProp.setEndTime(jp.getEndTime());
						preProp.setDuration(jp.getEndTime() - preProp.getStartTime());
					}
				} else {
					result.add(jp);
				}
			} else {
				result.add(jp);
			}
		});

		return result;
	}

	/**
	 * 判断这两条抖动日志是否是同一次抖动
	 * 将两个抖动日志的时间范围扩充30s进行比较，如果存在重叠，认为是一次抖动。
	 */
	public boolean judgeSameJitter(JitterProp propOne, JitterProp propTwo) {
		long oneStartTime = propOne.getStartTime();
		long twoEndTime = propTwo.getEndTime();
		// Both ranges are widened by 30 s. If one spans 100000 to 110000 ms, two counts as the
		// same jitter when it ends at or after 70000 and starts at or before 140000; a start of
		// 141000 does not.
		if (twoEndTime < oneStartTime - SAME_SHAKE_TIME_DIFF) {
			return false;
		}

		long oneEndTime = propOne.getEndTime();
		long twoStartTime = propTwo.getStartTime();
		if (twoStartTime > oneEndTime + SAME_SHAKE_TIME_DIFF) {
			return false;
		}

		return true;
	}

}

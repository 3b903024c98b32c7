/*
 * Queries inventory relations and inventory records through the query services, and regroups
 * relation rows for jitter handling. getRelList fetches relation rows between source and
 * destination resources. getInvData runs a filtered inventory query that adds a status condition
 * to the caller's conditions. divideBySrcUuidAndServiceType indexes relation rows by source uuid,
 * by a line number read from the service type, and by a sort number or destination uuid. The two
 * query methods log a ServiceException and return an empty result instead of throwing, so callers
 * cannot tell a failed query from an empty one.
 */
package com.huawei.alarm.task;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.qryinv.v1.model.PerfInvRelDatas;
import com.utraffic.mbbcbb.qryinv.v1.service.PerfInvRelService;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvFilter;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.stereotype.Service;

@Service("jitterInvService")
public class JitterInvService {

	/**
	 * 日志对象
	 */
	private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(JitterInvService.class);

	/**
	 * 有效标识
	 */
	private static final String EFFECTIVE_FLAG = "0";

	/**
	 * 用于正常业务的链路号位数
	 */
	private static final int LENGTH = 5;
	
	public List<Map<String, Object>> getRelList(
			final OtnResType resType,
			final List<String> srcIdList,
			final List<String> dstIdList,
			final OtnResType dstResType) {
		List<Map<String, Object>> result = new ArrayList<>();
		try{
			// Returns early only when both id lists are empty; one empty list still goes to the
			// query. This path returns a mutable list.
			if (CollectionUtils.isEmpty(srcIdList) && CollectionUtils.isEmpty(dstIdList)){
				return result;
			}
			PerfInvRelDatas relDatas =
					PerfInvRelService.queryInvRel(resType.getName(), srcIdList, dstIdList,
							dstResType.getName(), Lists.newArrayList());
			if(MapUtils.isEmpty(relDatas.getDatas())){
				// This is an immutable empty list, unlike the ArrayList returned on the other
				// paths, so callers should not add to the result.
				return Collections.emptyList();
			}
			// Only the values of the returned map are kept; its keys are dropped.
			result.addAll(relDatas.getDatas().values());
		} catch (ServiceException e) {
			LOGGER.error("getRelList ServiceException",e);
		}
		return result;
	}

	public Map<String, Map<String, List<String>>> getInvData (final OtnResType resSpecType,
				final List<String> inventoryFields,
				final List<InvCondition> propCondList) {
		try {
			InvQueryRequest request = new InvQueryRequest();
			request.setResSpecType(resSpecType.getValue());
			request.setInventoryFields(inventoryFields);
			InvCondition defaultCondition = new InvCondition();
			defaultCondition.setId("_status");
			defaultCondition.setResSpecID("7029");
			defaultCondition.setInvProperty("status");
			defaultCondition.setOperator("=");
			defaultCondition.setCaseSensitive(true);
			defaultCondition.setValues(Collections.singletonList(EFFECTIVE_FLAG));
			// Joins the condition ids with "and", the default condition first; for ids a and b the
			// criteria becomes "_status and a and b".
			StringBuilder criteria = new StringBuilder(defaultCondition.getId());
			for(InvCondition condition : propCondList){
				criteria.append(" and ").append(condition.getId());
			}
			InvFilter filter = new InvFilter();
			filter.setCriteria(criteria.toString());
			// The default condition is appended to the caller's list, so that list must be mutable
			// and grows by one on every call.
			propCondList.add(defaultCondition);
			filter.setPropCondList(propCondList);
			request.setFilter(filter);
			InvQueryData invQueryData = QryInvV2Service.qryInventory(request);
			return invQueryData.getInvAddedData();
		} catch (ServiceException exception) {
			LOGGER.error("getInvData exception",exception);
		}
		return Maps.newHashMap();
	}

	/**
	 * Builds a map of source uuid to line number to key to relation. Rows whose servicetype does
	 * not contain resType's name, ignoring case, are skipped.
	 */
	public Map<String, Map<Integer, Map<Object, Map<String, Object>>>> divideBySrcUuidAndServiceType(
				final List<Map<String, Object>> relations,
				final OtnResType resType, final OtnResType dstType) {
		Map<String,Map<Integer,Map<Object,Map<String,Object>>>> outerMap = new HashMap<>();
		if(CollectionUtils.isEmpty(relations)){
			return outerMap;
		}
		for(Map<String, Object> relation : relations){
			String srcUuid = Objects.toString(relation.get("src_uuid"),"");
			String serviceType = Objects.toString(relation.get("servicetype"),"");
			if(!serviceType.toUpperCase(Locale.ROOT).contains(resType.getName().toUpperCase(Locale.ROOT))){
				continue;
			}
			Map<Integer,Map<Object,Map<String,Object>>> middleMap = outerMap.get(srcUuid);
			if(MapUtils.isEmpty(middleMap)){
				middleMap = new HashMap<>();
				outerMap.put(srcUuid,middleMap);
			}
			int lineIndex = NumberUtils.toInt(serviceType.substring(0,LENGTH));
			Map<Object,Map<String,Object>> innerMap = middleMap.get(lineIndex);
			if(MapUtils.isEmpty(innerMap)){
				innerMap = new HashMap<>();
				middleMap.put(lineIndex,innerMap);
			}
			int sortNumber;
			// For OTSTRAIL the sort number is the last five characters, so "12345ABC67890" gives
			// 67890. Otherwise it is the five characters before the final one, so "12345ABC67890X"
			// also gives 67890.
			if (dstType == OtnResType.OTSTRAIL){
				sortNumber = NumberUtils.toInt(serviceType.substring(serviceType.length() - LENGTH));
			} else {
				sortNumber = NumberUtils.toInt(serviceType.substring(serviceType.length() - 1 - LENGTH, serviceType.length() - 1));
			}
			String dstUuid = Objects.toString(relation.get("dst_uuid"),"");
			// Each relation is stored twice, under its Integer sort number and under its String
			// destination uuid, so it can be found either way. A later row with the same key
			// replaces the earlier one.
			innerMap.put(sortNumber,relation);
			innerMap.put(dstUuid,relation);
		}
		return outerMap;
	}

}

/*
 * Queries the druid OLAP service through OlapQryService and turns the response into row maps.
 * formatOlapRequest converts an OlapRequest into a LeasedLineRequest, and toOlapResponse flattens
 * the result rows. Each row gets its time id and, when asked for, a max-before-ber value, then
 * threshold and affected service counts. queryForUnion serves the combined queryer. Given resource
 * ids, it filters by them, splitting lists longer than 250 into batches that run in parallel on
 * the task executor. Without ids, it adds a status condition and runs one query.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.MaxBeforeBerUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.OChTrailCondUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsFormatUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ThresholdUtil;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Component("druidOlapQueryer")
public class DruidOlapQueryer implements IOlapQueryer {

	private static final Logger LOG = OssLogFactory.getLogger(DruidOlapQueryer.class);
	/**
	 * At most this many resource ids go into one id filter. Longer lists are split into batches of
	 * this size.
	 */
	private static final int MAX_IDS_LENGTH = 250;

	/**
	 * Runs one batch query per submitted task in parallelBatchQuery.
	 */
	@Autowired
	@Qualifier("prototypeTaskExecutor")
	private ThreadPoolTaskExecutor taskExecutor;

	/**
	 * Supplies the threshold config whose fiber rule value is written into each row when
	 * thresholds are requested.
	 */
	@Autowired
	@Qualifier("thresholdServiceImpl")
	private IThresholdService thresholdService;

	@Override
	public OlapResponse queryData(OlapRequest olapRequest, String queryName) throws ServiceException {
		LOG.error("test query");
		LOG.info("queryName is {},request is {}", queryName, JsonUtil.toJson(olapRequest));
		// Callers named otherServiceQuery skip the indicator check and the ParamsCheckUtil
		// validation.
		if (!"otherServiceQuery".equals(queryName)) {
			checkRequestParams(olapRequest);
		}
		Response response = queryDruid(olapRequest);
		return toOlapResponse(response, olapRequest);
	}

	@Override
	public OlapResponse queryForUnion(OlapRequest olapRequest, List<String> resInsIds, String queryName)
			throws ServiceException {

		// This is decided before querying so the extra indicators are requested, and the rows then
		// carry what getMaxBeforeBer reads.
		boolean isQryMaxBeforeBer = MaxBeforeBerUtil.isQryMaxBeforeBer(olapRequest);
		if (isQryMaxBeforeBer) {
			MaxBeforeBerUtil.addMaxBeforeBerIndicators(olapRequest);
		}

		Response response;
		// With ids, the request's filter is replaced by an id filter. Without ids,
		// OChTrailCondUtil adds its status condition before a single query.
		if (CollectionUtils.isNotEmpty(resInsIds)) {
			// 并行查询
			response = parallelBatchQuery(olapRequest, resInsIds);
		} else { // 特殊操作，新增一个状态添加到Filter里
			OChTrailCondUtil.addStatusCond(olapRequest);
			response = queryDruid(olapRequest);
		}
		return toOlapResponse(response, olapRequest, isQryMaxBeforeBer);
	}

	private Response parallelBatchQuery(OlapRequest olapRequest, List<String> resInsIds) throws ServiceException {
		// Up to 250 ids use one query. Its filter is set on olapRequest itself and replaces any
		// earlier filter.
		if (resInsIds.size() <= MAX_IDS_LENGTH) {
			olapRequest.setFilter(ParamsFormatUtil.initResInsIdFilter(resInsIds));
			return queryDruid(olapRequest);
		}

		// 并行查询
		List<Future<Response>> futures = new ArrayList<>(resInsIds.size() / MAX_IDS_LENGTH);
		int count = 0;
		// For example, 600 ids give the slices [0,250), [250,500) and [500,600), so three tasks
		// are submitted. Each task uses the object from its own CopyUtil.deepCopy call.
		while (count < resInsIds.size()) {
			int end = Math.min(count + MAX_IDS_LENGTH, resInsIds.size());
			List<String> ids = resInsIds.subList(count, end);
			futures.add(taskExecutor.submit(asyncQuery((OlapRequest) CopyUtil.deepCopy(olapRequest), ids)));
			count += MAX_IDS_LENGTH;
		}

		Response result = new Response();
		try {
			// Futures are read in submit order, so result sets keep batch order. Null responses
			// and empty responses are skipped.
			for (Future<Response> future : futures) {
				Response response = future.get();
				if (response != null && CollectionUtils.isNotEmpty(response.getResultSet())) {
					result.getResultSet().addAll(response.getResultSet());
				}
			}
			// The total counts merged Result entries, not rows.
			result.setTotal((long) result.getResultSet().size());

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LOG.error("Get future result error.", e);
			throw new ServiceException("Get future result error.", 500);
		} catch (ExecutionException e) {
			LOG.error("Get future result error.", e);
			if (e.getCause() instanceof ServiceException) {
				throw (ServiceException) e.getCause();
			}
			throw new ServiceException("Get future result error.", 500);
		}

		return result;
	}

	private Callable<Response> asyncQuery(OlapRequest olapRequest, List<String> ids) {
		// The filter is set on the calling thread when the task is built, before it is submitted.
		// The callable only runs the query.
		olapRequest.setFilter(ParamsFormatUtil.initResInsIdFilter(ids));
		return () -> queryDruid(olapRequest);
	}

	private Response queryDruid(OlapRequest olapRequest) throws ServiceException {
		LeasedLineRequest request = formatOlapRequest(olapRequest);

		return OlapQryService.qryOlap(request);
	}

	private void checkRequestParams(OlapRequest olapRequest) throws ServiceException {
		if (CollectionUtils.isEmpty(olapRequest.getIndicators())) {
			throw new ServiceException("properties is empty", 400);
		}
		ParamsCheckUtil.checkOlapRequest(olapRequest);
	}

	private LeasedLineRequest formatOlapRequest(OlapRequest olapRequest) throws ServiceException {
		// These run before BeanUtils.copyProperties, so the copied request sees the indicator and
		// property lists as they are after this step.
		RemoveQxQryParamsUtil.removeQxIndicators(olapRequest.getResType(), olapRequest.getIndicators());
		RemoveQxQryParamsUtil.removeQxProperties(olapRequest.getResType(), olapRequest.getProperties());
		LeasedLineRequest request = new LeasedLineRequest();
		BeanUtils.copyProperties(olapRequest, request);
		request.setType(olapRequest.getResType());

		// 起始位置加1
		if (olapRequest.getRange() != null) {
			// For example, start 0 and end 20 become start 1 and end 20. The end is passed
			// unchanged.
			Range range = new Range();
			range.setStart(olapRequest.getRange().getStart() + 1);
			range.setEnd(olapRequest.getRange().getEnd());
			request.setRange(range);
		}

		// orderCol
		if (olapRequest.getOrder() != null) {
			Order order = new Order();
			// The order type is passed as its enum name, and the order column is always typed as
			// DATA.
			order.setType(olapRequest.getOrder().getType().name());

			Column orderColumn = new Column();
			orderColumn.setName(olapRequest.getOrder().getColumn());
			orderColumn.setType(ColumnType.DATA.toString());

			order.setColumn(orderColumn);
			request.setOrder(order);
		}

		if (olapRequest.getFilter() != null) {
			request.setFilter(CopyUtil.deepCopy(olapRequest.getFilter(), Filter.class));
		}

		if (CollectionUtils.isNotEmpty(olapRequest.getStat())) {
			request.setStat(CopyUtil.deepCopyList(olapRequest.getStat(), Stat.class));
		}

		// Conversion runs last so that it sees the type, range, order, filter and stat set above.
		RequestConvertUtil.convertRequest(request);

		return request;
	}

	/**
	 * Returns an empty map unless max-before-ber was requested, so normal queries add nothing to
	 * the row.
	 */
	private Map<String, Double> rowDataProcess(Row row, boolean isQryMaxBeforeBer) {
		// 1. OCH超故划分(maxBeforeBer)
		Map<String, Double> data = new HashMap<>(1);
		if (isQryMaxBeforeBer) {
			Double maxBeforeBer = MaxBeforeBerUtil.getMaxBeforeBer(row);
			data.put("maxBeforeBer", maxBeforeBer);
		}
		return data;
	}

	private OlapResponse toOlapResponse(Response resp, OlapRequest olapRequest) {
		return toOlapResponse(resp, olapRequest, false);
	}

	private OlapResponse toOlapResponse(Response resp, OlapRequest olapRequest, boolean isQryMaxBeforeBer) {
		OlapResponse olapResp = new OlapResponse();
		// A zero or negative total is reported as 0.
		olapResp.setTotal(resp.getTotal() > 0 ? resp.getTotal() : 0);

		List<Result> set = resp.getResultSet();
		List<Map<String, Object>> datas = new ArrayList<>(set.size());
		List<String> resInsIds = new ArrayList<>();
		for (Result result : set) {
			for (Row row : result.getRows()) {
				Map<String, Object> data = PerfOLAPQueryUtil.rowToMap(row, olapRequest.getResType());
				// Ids are collected here, duplicates included, so that one affected-service lookup
				// can run after the loop.
				resInsIds.add(row.getResId());
				// Each row gets the time of the Result that holds it.
				data.put(CommonColumn.TIME_ID.getName(), result.getTime());

				// 单独处理某些指标
				Map<String, Double> specialData = rowDataProcess(row, isQryMaxBeforeBer);
				if (MapUtils.isNotEmpty(specialData)) {
					data.putAll(specialData);
				}

				datas.add(data);
			}
		}
		String resType = olapRequest.getResType().equals(OtnResType.OCHTRAIL.getValue())
				? OtnResType.OCHTRAIL.getName()
				: OtnResType.FIBERLINK.getName();
		Map<String, Integer> affectedMap = InvLinkQueryUtil.getAffectServiceNum(resType, resInsIds);
		addThresholdInfo(datas, olapRequest, affectedMap);

		olapResp.setDatas(datas);
		return olapResp;
	}

	private void addThresholdInfo(List<Map<String, Object>> datas, OlapRequest olapRequest,
			Map<String, Integer> affectedMap) {

		// Affected service counts are written only inside this loop. Without needThreshold, or
		// with no rows, they are not added even though affectedMap was computed.
		if (!olapRequest.getNeedThreshold() || CollectionUtils.isEmpty(datas)) {
			return;
		}

		// One threshold config is read for the request's start time, and its fiber rule value is
		// reused for every row.
		TblThresholdConfig threshold = thresholdService.queryHistoryByIdAndTime(702900000001L,
				olapRequest.getStartTime());
		int fiberFaRule = ThresholdUtil.getFiberFaRuleValue(threshold);
		for (Map<String, Object> data : datas) {
			ThresholdUtil.addThreshold(data, fiberFaRule);

			// 添加受影响业务数
			String resInsId = data.get(CommonColumn.RES_INS_ID.getName()).toString();
			data.put(olapRequest.getResType().equals(OtnResType.OCHTRAIL.getValue()) ? "r7017_p1043" : "r7029_p1035",
					affectedMap.getOrDefault(resInsId, 0));
		}
	}

}

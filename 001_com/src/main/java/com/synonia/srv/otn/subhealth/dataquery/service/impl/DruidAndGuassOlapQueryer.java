/*
 * Runs a combined query over two OLAP queryers and returns one page of rows. One queryer leads and
 * picks the page. The other is then asked, with no range, for only the resource ids on that page.
 * If the request filters on a digit-valued handle status, the guass queryer leads; otherwise the
 * druid queryer leads. Rows always come from the druid response. Each row gets the handle status
 * from the guass rows and an affected service count from InvLinkQueryUtil.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.HandleStatus;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("druidAndGuassOlapQueryer")
public class DruidAndGuassOlapQueryer implements IOlapQueryer {

	private static final Logger LOG = OssLogFactory.getLogger(DruidAndGuassOlapQueryer.class);

	/**
	 * Both delegates are called only through queryForUnion, and queryData chooses for each request
	 * which one runs first.
	 */
	@Autowired
	@Qualifier("druidOlapQueryer")
	private IOlapQueryer druidOlapQueryer;

	@Autowired
	@Qualifier("guassOlapQueryer")
	private IOlapQueryer guassOlapQueryer;

	@Override
	public OlapResponse queryData(OlapRequest olapRequest, String queryName) throws ServiceException {
		LOG.info("queryName is {},request is {}", queryName, JsonUtil.toJson(olapRequest));
		// Requests named otherServiceQuery skip the 400 check on properties and indicators and the
		// ParamsCheckUtil validation.
		if (!"otherServiceQuery".equals(queryName)) {
			checkRequestParams(olapRequest);
		}
		// Only the OCHTRAIL value maps to the OCHTRAIL name. Every other resource type is treated
		// as FIBERLINK, and this name later picks the column that holds the affected service
		// count.
		String resType = olapRequest.getResType().equals(OtnResType.OCHTRAIL.getValue())
				? OtnResType.OCHTRAIL.getName()
				: OtnResType.FIBERLINK.getName();

		OlapResponse guassResponse;
		Map<String, Integer> affectedMap;
		OlapResponse druidResponse;

		// 单独查处理状态
		if (isHandleStatusFilter(olapRequest)) {
			guassResponse = guassOlapQueryer.queryForUnion(olapRequest, null, queryName);
			List<String> resInsIds = getResInsIds(guassResponse);
			// If the leading page has no ids, there is nothing to join. The guass response is
			// returned as it is, without merging or affected counts.
			if (CollectionUtils.isEmpty(resInsIds)) {
				return guassResponse;
			} else {
				affectedMap = InvLinkQueryUtil.getAffectServiceNum(resType, resInsIds);

				// Because the id list is non-empty, the druid queryer filters by these ids instead
				// of adding its status condition.
				druidResponse = druidOlapQueryer.queryForUnion(withoutRange(olapRequest), resInsIds, queryName);

			}
		} else {
			druidResponse = druidOlapQueryer.queryForUnion(olapRequest, null, queryName);

			List<String> resInsIds = getResInsIds(druidResponse);
			// If the druid page has no ids, it is returned as it is, with no handle status or
			// affected count added here.
			if (CollectionUtils.isEmpty(resInsIds)) {
				return druidResponse;
			} else {
				affectedMap = InvLinkQueryUtil.getAffectServiceNum(resType, resInsIds);

				guassResponse = guassOlapQueryer.queryForUnion(withoutRange(olapRequest), resInsIds, queryName);

			}

		}
		return mergeResponse(druidResponse, guassResponse, affectedMap, resType);
	}

	@Override
	public OlapResponse queryForUnion(OlapRequest olapRequest, List<String> resInsIds, String queryName) {
		return null;
	}

	/**
	 * The ids of the second query come from one page already, so it reads all of them.
	 */
	private OlapRequest withoutRange(OlapRequest olapRequest) {
		// The range is cleared on the object returned by CopyUtil.deepCopy, not on the olapRequest
		// passed in.
		OlapRequest request = CopyUtil.deepCopy(olapRequest, OlapRequest.class);
		request.setRange(null);
		return request;
	}

	/**
	 * Result rows are always the druid rows, whichever source led. Guass rows only supply a handle
	 * status per resource id. If an id appears twice in guass, the later row's status wins in the
	 * map.
	 */
	private OlapResponse mergeResponse(OlapResponse druidResponse, OlapResponse guassResponse,
			Map<String, Integer> affectedMap, String resType) {
		OlapResponse mergeResponse = new OlapResponse();

		List<Map<String, Object>> guassDatas = guassResponse.getDatas();
		Map<Object, Object> handleStatusMap = new HashMap<>(guassDatas.size());
		guassDatas.forEach(data -> {
			handleStatusMap.put(data.get(CommonColumn.RES_INS_ID.getName()),
					data.get(StatusType.HANDLE_STATUS.getName()));
		});
		List<Map<String, Object>> secondDatas = druidResponse.getDatas();
		for (Map<String, Object> data : secondDatas) {
			// Each druid row is expected to carry RES_INS_ID. The affected count defaults to 0
			// when the id has no entry in affectedMap.
			String resInsId = data.get(CommonColumn.RES_INS_ID.getName()).toString();
			data.put(resType.equals(OtnResType.OCHTRAIL.getName()) ? "r7017_p1043" : "r7029_p1035",
					affectedMap.getOrDefault(resInsId, 0));

			// 如果有处理状态用处理状态，否则健康
			Object handleStatus = handleStatusMap.get(resInsId);
			// A null status, whether the id is absent from guass or its stored status is null, is
			// written as BE_HEALTHY.
			data.put(StatusType.HANDLE_STATUS.getName(),
					Optional.ofNullable(handleStatus).orElse(HandleStatus.BE_HEALTHY.getValue()));
		}

		mergeResponse.setDatas(secondDatas);
		// The total is the larger of the two totals. For example, a druid total of 120 and a guass
		// total of 35 give 120.
		mergeResponse.setTotal(Math.max(druidResponse.getTotal(), guassResponse.getTotal()));
		return mergeResponse;
	}

	/**
	 * Rows without RES_INS_ID are skipped, so the list can be shorter than the page. A null or
	 * empty data list gives an empty list.
	 */
	private List<String> getResInsIds(OlapResponse olapResponse) {
		List<Map<String, Object>> datas = olapResponse.getDatas();
		if (CollectionUtils.isEmpty(datas)) {
			return new ArrayList<>(0);
		}
		List<String> resInsIds = new ArrayList<>(datas.size());
		for (Map<String, Object> data : datas) {
			Object resInsId = data.get(CommonColumn.RES_INS_ID.getName());
			if (resInsId == null) {
				continue;
			}
			resInsIds.add(resInsId.toString());
		}
		return resInsIds;
	}

	/**
	 * Returns true only for an ext-filter expression named as the handle status whose value is all
	 * digits. For example, "2" passes, while "" or "-1" fail NumberUtils.isDigits. A missing
	 * filter or an empty condition list returns false.
	 */
	private boolean isHandleStatusFilter(OlapRequest olapRequest) {
		if (olapRequest.getFilter() == null) {
			return false;
		}

		Condition condition = olapRequest.getFilter().getExtFilter();
		if (condition == null || CollectionUtils.isEmpty(condition.getCondList())) {
			return false;
		}

		for (Expression expression : condition.getCondList()) {
			if (StatusType.HANDLE_STATUS.getName().equals(expression.getName())
					&& NumberUtils.isDigits(expression.getValue())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Both lists must be non-empty, or a ServiceException with code 400 is thrown. Further checks
	 * are left to ParamsCheckUtil.
	 */
	private void checkRequestParams(OlapRequest olapRequest) throws ServiceException {
		if (CollectionUtils.isEmpty(olapRequest.getProperties()) || CollectionUtils.isEmpty(olapRequest.getIndicators())) {
			throw new ServiceException("properties or indicators is empty", 400);
		}
		ParamsCheckUtil.checkOlapRequest(olapRequest);
	}

}

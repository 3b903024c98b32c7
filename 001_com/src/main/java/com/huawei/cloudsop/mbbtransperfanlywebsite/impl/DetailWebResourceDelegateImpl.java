/*
 * Serves detail views for a single resource instance. Web-layer requests are deep-copied into the
 * service layer's model, passed to the injected query and status services, and the results are
 * copied back into web-layer types. For history queries, rewriteResponse post-processes the time
 * view: it reads the newest data point's thresholds through getThreshold, classifies the newest
 * prediction's value with getCrossThreshold, and stores that level back into the prediction map.
 * Status changes write an operation log entry from a finally block, so the entry is recorded on
 * success and on failure.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.dataquery.model.SubhealthObj;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IChangeHandleStatusService;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailHistoryQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailInfoQuery;
import com.synonia.srv.otn.subhealth.instanceoperation.utils.OperationLogUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.DetailWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.BasicResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TimeData;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TimeViewResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DetailWebResourceDelegateImpl implements DetailWebResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLogger(DetailWebResourceDelegateImpl.class);

    /**
     * Restype codes compared with the request's restype in rewriteResponse; only these two kinds
     * get threshold flags, and any other value is logged and left unchanged.
     */
    private static final String RES_FIBER = "7029";

    private static final String RES_OCH = "7017";

    /**
     * Level returned by getCrossThreshold when a prediction exceeds its high threshold; it shares
     * the same integer field with the HealthStatus values.
     */
    private static final int GRADUAL_CHANGE = 3;

    /**
     * Keys added to the last prediction map: this one for the single attenuation value of
     * RES_FIBER, the next two for the forward and backward values of RES_OCH.
     */
    private static final String IS_LOWER_BOUND_CROSS_THRESHOLD = "isLowerBoundCrossThreshold";

    private static final String IS_FORWARD_LOWER_CROSS_THRESHOLD = "isForwardLowerCrossThreshold";

    private static final String IS_BACKWARD_LOWER_CROSS_THRESHOLD = "isBackwardLowerCrossThreshold";

    @Autowired
    private IDetailInfoQuery detailInfoQuery;

    @Autowired
    private IDetailHistoryQueryer detailHistoryQueryer;

    @Autowired
    private IChangeHandleStatusService changeHandleStatusService;

    /**
     * A null request is rejected with a 400 ServiceException before any copy; otherwise the web
     * DetailRequest is deep-copied into the service model of the same name, and the service's map
     * is returned as built.
     */
    @Override
    public Map<String, Object> detailInfo(HttpContext context, String restype, String id,
            DetailRequest detailRequest) throws ServiceException {
        if (detailRequest == null) {
            LOG.error("OlapRequest is null.");
            throw new ServiceException("Invalid Params", 400);
        }
        return detailInfoQuery.queryData(CopyUtil.deepCopy(detailRequest,
                com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest.class), restype, id);
    }

    @Override
    public TimeViewResponse detailHistory(HttpContext context, String restype, String id,
            DetailRequest detailRequest, String queryName) throws ServiceException {
        if (detailRequest == null) {
            LOG.error("OlapRequest is null.");
            throw new ServiceException("Invalid Params", 400);
        }
        // The request is converted to the service model and queried under queryName, and the
        // result is converted to the web TimeViewResponse before rewriteResponse adds threshold
        // flags to it.
        TimeViewResponse response = CopyUtil.deepCopy(detailHistoryQueryer.queryData(
                CopyUtil.deepCopy(detailRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest.class),
                queryName, restype, id), TimeViewResponse.class);

        return rewriteResponse(restype, response);
    }

    // Marks the last prediction with its threshold-crossing level, based on the latest data point's thresholds
    private TimeViewResponse rewriteResponse(String restype, TimeViewResponse response) {
        List<Map<String, Object>> predict = response.getPredict();
        List<TimeData> datas = response.getDatas();
        // Without at least one data point and one prediction there is nothing to compare, so the
        // response is returned untouched.
        if (CollectionUtils.isEmpty(predict) || CollectionUtils.isEmpty(datas)) {
            return response;
        }

        // Thresholds come from the newest data point and the value from the newest prediction;
        // earlier predictions never receive a flag.
        TimeData timeData = response.getDatas().get(datas.size() - 1);
        Map<String, Object> lastPredict = predict.get(predict.size() - 1);
        Optional<JSONObject> thresholdValue;
        if (RES_FIBER.equals(restype)) {
            thresholdValue = getThreshold(timeData, FiberLink.FIBER_ATTENUATION_AVG.getColumnName());
            // A missing threshold or value only logs an error; the prediction gets no flag for
            // this key and the response is still returned.
            if (!thresholdValue.isPresent() || !lastPredict.containsKey("predictValue")) {
                LOG.error("thresholdValue is null or lastPredict does not contains key predictValue");
            } else {
                // The value may arrive as a number or a string, so it is parsed from its string
                // form; a non-numeric value makes parseDouble throw NumberFormatException out of
                // detailHistory.
                Double predictValue = Double.parseDouble(lastPredict.get("predictValue").toString());
                Integer crossThreshold = getCrossThreshold(predictValue, thresholdValue);
                response.getPredict().get(predict.size() - 1).put(IS_LOWER_BOUND_CROSS_THRESHOLD,
                        crossThreshold);
            }
        } else if (RES_OCH.equals(restype)) {
            // Forward and backward directions are checked independently, each against its own
            // threshold column, so one direction can be flagged while the other is skipped.
            Optional<JSONObject> forwardThresholdValue = getThreshold(timeData,
                    OchTrail.SECOND_BEFORE_BER.getColumnName());
            if (!forwardThresholdValue.isPresent() || !lastPredict.containsKey("forwardPredictValue")) {
                LOG.error("forwardThresholdValue is null or lastPredict does not contains key forwardPredictValue");
            } else {
                Double forwardPredictValue = Double.parseDouble(lastPredict.get("forwardPredictValue").toString());
                Integer forwardCrossThreshold = getCrossThreshold(forwardPredictValue, forwardThresholdValue);
                response.getPredict()
                        .get(predict.size() - 1)
                        .put(IS_FORWARD_LOWER_CROSS_THRESHOLD, forwardCrossThreshold);
            }

            Optional<JSONObject> backwardThresholdValue = getThreshold(timeData,
                    OchTrail.SECOND_REVERSE_BEFORE_BER.getColumnName());
            if (!backwardThresholdValue.isPresent() || !lastPredict.containsKey("backwardPredictValue")) {
                LOG.error("backwardThresholdValue is null or lastPredict does not contains key backwardPredictValue");
            } else {
                Double backwardPredictValue = Double.parseDouble(lastPredict.get("backwardPredictValue").toString());
                Integer backwardCrossThreshold = getCrossThreshold(backwardPredictValue, backwardThresholdValue);
                lastPredict.put(IS_BACKWARD_LOWER_CROSS_THRESHOLD, backwardCrossThreshold);
                response.getPredict()
                        .get(predict.size() - 1)
                        .put(IS_BACKWARD_LOWER_CROSS_THRESHOLD, backwardCrossThreshold);
            }
        } else {
            LOG.error("wrong restype");
        }

        return response;
    }

    /**
     * TimeData is serialized to JSON and parsed back to read the nested "objs" and "threshold"
     * fields by key. Only the first entry of "objs" is consulted. The result is empty when "objs"
     * is absent or empty, when it carries no "threshold" (not asked for), or when the key is not present.
     */
    private Optional<JSONObject> getThreshold(TimeData timeData, String thresholdKey) {
        // Round-tripping through fastjson turns the typed TimeData into a generic JSON tree, so
        // nested fields can be read by string key without knowing their Java types.
        JSONObject timeDataJson = JSONObject.parseObject(JSONObject.toJSONString(timeData));
        JSONArray objsArray = timeDataJson.getJSONArray("objs");
        if (objsArray == null || objsArray.isEmpty()) {
            return Optional.empty();
        }
        JSONObject objJson = objsArray.getJSONObject(0);
        JSONObject thresholdJson = objJson.getJSONObject("threshold");
        if (thresholdJson != null && thresholdJson.containsKey(thresholdKey)) {
            // ofNullable keeps the result empty when the key is present but maps to JSON null.
            return Optional.ofNullable(thresholdJson.getJSONObject(thresholdKey));
        } else {
            return Optional.empty();
        }
    }

    // Above "high" is a gradual change, below "middle" is healthy, anything else is subhealthy
    private Integer getCrossThreshold(Double predictValue, Optional<JSONObject> thresholdValue) {
        // Each bound is optional, and a missing key leaves it null so that its comparison is
        // skipped. The caller must pass a present Optional, since get() is called without a check.
        Double high = null;
        if (thresholdValue.get().containsKey("high")) {
            high = thresholdValue.get().getDouble("high");
        }
        Double middle = null;
        if (thresholdValue.get().containsKey("middle")) {
            middle = thresholdValue.get().getDouble("middle");
        }

        if (predictValue != null) {
            // High is tested first, so a value above high returns GRADUAL_CHANGE even if it is
            // also below middle. Example with high 10 and middle 5: 12 gives 3, 3 gives HEALTHY,
            // and 7 or exactly 10 gives SUBHEALTHY.
            if (high != null && predictValue > high) {
                return GRADUAL_CHANGE;
            } else if (middle != null && predictValue < middle) {
                return HealthStatus.HEALTHY.getValue();
            }
        }
        // Reached when the value lies between the bounds, equals a bound, is null, or when the
        // bound that would apply is missing.
        return HealthStatus.SUBHEALTHY.getValue();
    }

    /**
     * The service result is copied into a web BasicResponse; a ServiceException instead yields a
     * failure response with a fixed message and is not propagated.
     */
    @Override
    public BasicResponse changeStatus(HttpContext context, String restype, String id, long timeId,
            int status) throws ServiceException {
        BasicResponse response = null;
        try {
            response = CopyUtil.deepCopy(
                    changeHandleStatusService.changeHandleStatus(restype, id, status, timeId), BasicResponse.class);
        } catch (ServiceException e) {
            LOG.error("Change status exception.", e);
            response = new BasicResponse();
            response.setIsSuccess(false);
            response.setRetMsg("Change status exception.");
            // The finally block runs before this return, and response already holds the failure
            // object, so the log records a failed change.
            return response;
        } finally {
            // The log carries the resource's display name and the requested status. Success is
            // read from response, which stays null, and so counts as failure, if
            // changeHandleStatus throws anything other than ServiceException.
            String showName = changeHandleStatusService.queryResName(restype, id);

            SubhealthObj subhealthObj = new SubhealthObj();
            subhealthObj.setResType(restype);
            subhealthObj.setResInsId(id);
            subhealthObj.setShowName(showName);
            subhealthObj.setHandleStatus(status);

            OperationLogUtil.addChangeHandleStatusLog(
                    context.getHttpServletRequest(),
                    subhealthObj,
                    response != null && response.getIsSuccess()
            );
        }

        return response;
    }
}

/*
 * Submits telemetry instance create or delete operations for OTN resources to InstanceService and
 * then follows them to completion. operateInstance builds the request with the indicator set
 * chosen by resource type and returns the task id string, or an empty string when submission
 * fails. queryProcessState takes that task id and polls progress every ten seconds. It turns each
 * NE's reported result into an NEOperationResult saved through the DAO and removes answered NEs
 * from the caller's list. When polling ends, NEs still in that list are recorded as timed out, and
 * one system log entry sums up successes, failures and timeouts.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.task.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableDetail;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableEnum;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NEOperationResult;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.InstanceOperationService;
import com.huawei.analyzer.srv.otn.subhealth.instanceoperation.model.NeInstanceResult;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceIndicator;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.OperInstanceParam;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResp;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResult;
import com.huawei.utraffic.mbbcbb.managementapi.operation.service.InstanceService;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.SystemLogUtils;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("instanceOperationService")
public class InstanceOperationServiceImpl implements InstanceOperationService {
    private static final Logger LOGGER = OssLogFactory.getLogger(InstanceOperationServiceImpl.class);

    /**
     * Indicator ids requested for OTSTTP_OPT_INFO resources; OCHTTP_INSTANCE_INDICATOR below
     * serves every other resource type.
     */
    private static final String[] OTSTTP_INSTANCE_INDICATOR
        = {"fiberShortTermResult", "evoa", "powershake", "osnr"};

    private static final String[] OCHTTP_INSTANCE_INDICATOR
        = {"otuShortTermResult"};

    private static final List<InstanceIndicator> OTS_INDICATOR_LIST;

    private static final List<InstanceIndicator> OCH_INDICATOR_LIST;

    static {
        // Built once at class load and wrapped unmodifiable, so every request shares the same two
        // lists and no caller can add or remove indicators.
        List<InstanceIndicator> otsIndicatorList = new ArrayList<>(OTSTTP_INSTANCE_INDICATOR.length);
        for (String indicatorStr : OTSTTP_INSTANCE_INDICATOR) {
            InstanceIndicator indicator = new InstanceIndicator();
            indicator.setIndicatorId(indicatorStr);
            otsIndicatorList.add(indicator);
        }
        OTS_INDICATOR_LIST = Collections.unmodifiableList(otsIndicatorList);

        List<InstanceIndicator> ochIndicatorList = new ArrayList<>(OCHTTP_INSTANCE_INDICATOR.length);
        for (String indicatorStr : OCHTTP_INSTANCE_INDICATOR) {
            InstanceIndicator indicator = new InstanceIndicator();
            indicator.setIndicatorId(indicatorStr);
            ochIndicatorList.add(indicator);
        }
        OCH_INDICATOR_LIST = Collections.unmodifiableList(ochIndicatorList);
    }

    /**
     * Poll budget per NE: queryProcessState multiplies it by the number of NEs, so 3 NEs give a
     * limit of 90.
     */
    private static final int MAX_TIMES = 30;

    private static final long TIME_INTERVAL = 10L;

    /**
     * Compared ignoring case with each NE's result; any other value, null included, counts as a
     * failure.
     */
    private static final String OPERATION_SUCCESS = "SUCCESS";

    private static final Locale LOC = SysEnvironment.getLocale();

    /**
     * The NE's error code is appended to this prefix to form the i18n key of the failure detail.
     */
    private static final String DETAIL_PREFIX = "com.synonia.app.instance.operation.fail.";

    /**
     * Appended to DETAIL_PREFIX when no usable error detail can be parsed from an NE result.
     */
    private static final String UNKNOWN_ERROR_CODE = "0";

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    /**
     * Returns the task id string from InstanceService. Only OTSTTP_OPT_INFO gets the OTS
     * indicators; every other type gets the OCH list. A ServiceException is logged and becomes an
     * empty string, which NeTelemetryInstanceStatusServiceImpl treats as a failed submission.
     */
    @Override
    public String operateInstance(OtnResType type, InstanceOperation operation, List<InstanceResource> resourceList) {
        OperInstanceParam operInstanceParam = new OperInstanceParam();
        operInstanceParam.setIsOTN(true);
        operInstanceParam.setResourceList(resourceList);
        operInstanceParam.setIndicatorList(OtnResType.OTSTTP_OPT_INFO.equals(type)
            ? OTS_INDICATOR_LIST : OCH_INDICATOR_LIST);
        operInstanceParam.setAction(operation);
        LOGGER.error("operateInstance operInstanceParam = {}", JsonUtil.toJson(operInstanceParam));
        String result;
        try {
            result = InstanceService.operateInstance(type.getValue(), operInstanceParam);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] exception occurred while operate instance", e);
            result = "";
        }
        LOGGER.error("operateInstance result = {}", result);
        return result;
    }

    /**
     * uuids is both input and output: each NE found in a progress result is removed from it.
     * Afterwards it holds only NEs that never reported, and writeSystemLog records those as timed
     * out. Because an NE is removed the first time it is seen, each NE's result is stored once.
     */
    @Override
    public void queryProcessState(String taskId, OtnResType resType, InstanceOperation operation,
        List<String> uuids) {
        // 订阅结果
        ProgressTelemetryInstanceResp progressTelemetryInstanceResp = null;
        int times = 0;
        // Filled by constructOperationResult and read by writeSystemLog to build the log text and
        // choose its result level.
        List<String> successNeUuids = new ArrayList<>(uuids.size());
        List<String> failedNeUuids = new ArrayList<>(uuids.size());
        // Fixed before any NE is removed. The guard checks times <= maxTimes after incrementing,
        // so 2 NEs (maxTimes 60) allow up to 61 queries with a 10-second sleep after each.
        int maxTimes = uuids.size() * MAX_TIMES;
        do {
            try {
                // If this call throws, the previous response is kept; its NEs are already gone
                // from uuids, so they are not stored twice, and its progress value is reused.
                progressTelemetryInstanceResp = InstanceService.operateInstanceProgress(taskId);
                LOGGER.warn("progressTelemetryInstanceResp is {}", JsonUtil.toJson(progressTelemetryInstanceResp));
            } catch (ServiceException e) {
                LOGGER.error("exception occurred while query progress");
            }
            times++;
            // A missing response counts as progress 0.0, so polling continues.
            double progress = Optional.ofNullable(progressTelemetryInstanceResp).
                map(ProgressTelemetryInstanceResp::getProgress).orElse(0.0D);
            List<ProgressTelemetryInstanceResult> resultList = Optional.ofNullable(progressTelemetryInstanceResp)
                .map(ProgressTelemetryInstanceResp::getResResults).orElse(Collections.emptyList());
            List<NEOperationResult> operationResults = new ArrayList<>(resultList.size());
            int enableStatus = InstanceOperation.CREATE.equals(operation)
                ? EnableEnum.NeStatus.ENABLED.getValue()
                : EnableEnum.NeStatus.DISABLED.getValue();

            resultList.forEach(ptir -> {
                String neUuid = ptir.getNeId();
                // Results for NEs not in uuids, whether never requested or already handled, are
                // ignored.
                if (uuids.contains(neUuid)) {
                    operationResults.add(constructOperationResult(resType,
                        enableStatus, ptir, successNeUuids, failedNeUuids));
                    uuids.remove(neUuid);
                }
            });
            // Only this poll's new results are written; a poll with none skips the DAO call.
            if (CollectionUtils.isNotEmpty(operationResults)) {
                neTelemetryInstanceDao.updateOperationResultByUuid(resType, operationResults);
            }

            // Only a progress of exactly 1.0 ends polling early; this poll's results were already
            // saved above.
            if (Double.compare(progress, 1.0D) == 0) {
                LOGGER.warn("instance operation finished.");
                break;
            }
            try {
                TimeUnit.SECONDS.sleep(TIME_INTERVAL);
            } catch (InterruptedException e) {
                LOGGER.error("interrupt exception occurred while sleeping");
                Thread.currentThread().interrupt();
                break;
            }
            LOGGER.warn("retry to query instance operation progress {}, max retry times is {}", times, maxTimes);
        } while (times <= maxTimes);

        writeSystemLog(resType, operation, successNeUuids, failedNeUuids, uuids);
    }

    /**
     * Reads the first element of the JSON array in the result's detail string. It returns empty if
     * the detail is blank, is not a JSON array, is an empty array, or has a blank first element. A
     * first element that is not a JSON object becomes a result whose errorMsg is that raw text.
     */
    private Optional<NeInstanceResult> getInstanceResult(ProgressTelemetryInstanceResult instanceResult) {
        String detail = instanceResult.getDetail();
        if (StringUtils.isBlank(detail)) {
            return Optional.empty();
        }
        JSONArray detailArray;
        try {
            detailArray = JSONObject.parseArray(detail);
        } catch (JSONException e) {
            return Optional.empty();
        }
        if (detailArray == null || detailArray.size() <= 0) {
            return Optional.empty();
        }
        String json = detailArray.getString(0);
        if (StringUtils.isNotBlank(json)) {
            NeInstanceResult result;
            try {
                result = JSONObject.parseObject(json, NeInstanceResult.class);
            } catch (JSONException e) {
                result = new NeInstanceResult();
                result.setErrorMsg(json);
            }
            return Optional.of(result);
        }
        return Optional.empty();
    }

    /**
     * Maps one NE result to its stored row and, as a side effect, adds the NE id to the success or
     * failure list. Success stores the given enableStatus. Failure stores a null enable status and
     * a detail made of the resource-type failure text, ": ", and the reason.
     */
    private NEOperationResult constructOperationResult(OtnResType resType,
        int enableStatus, ProgressTelemetryInstanceResult ptir,
        List<String> successNeUuids, List<String> failedNeUuids) {
        NEOperationResult neOperationResult = new NEOperationResult();
        neOperationResult.setNeUuid(ptir.getNeId());
        if (OPERATION_SUCCESS.equalsIgnoreCase(ptir.getResult())) {
            successNeUuids.add(ptir.getNeId());
            neOperationResult.setOperateResult(EnableEnum.OperationStatus.OPERATION_SUCCESS.getValue());
            String successDetail = OtnResType.OTSTTP_OPT_INFO.equals(resType)
                ? EnableDetail.OTSTRAIL_SUCCESS : EnableDetail.OCHTRAIL_SUCCESS;
            neOperationResult.setDetail(successDetail);
            neOperationResult.setEnableStatus(enableStatus);
        } else {
            failedNeUuids.add(ptir.getNeId());
            neOperationResult.setOperateResult(EnableEnum.OperationStatus.OPERATION_FAILED.getValue());
            String failedDetail = OtnResType.OTSTTP_OPT_INFO.equals(resType)
                ? EnableDetail.OTSTRAIL_FAILED : EnableDetail.OCHTRAIL_FAILED;
            Optional<NeInstanceResult> neInstanceResult = getInstanceResult(ptir);
            String detail;
            if (neInstanceResult.isPresent()) {
                NeInstanceResult result = neInstanceResult.get();
                // 如果国际化文件中没有相关资源，则使用原始错误信息
                String key = DETAIL_PREFIX + result.getErrorCode();
                // For example, error code 17 gives a key ending in ".fail.17"; a null code gives a
                // key ending in "null".
                if (ResourceUtil.isHaveString(key)) {
                    detail = ResourceUtil.getMessage(key, LOC);
                } else {
                    detail = result.getErrorMsg();
                }
            } else {
                // No parseable detail: the message for code "0" is looked up without first
                // checking that the key exists.
                String key = DETAIL_PREFIX + UNKNOWN_ERROR_CODE;
                detail = ResourceUtil.getMessage(key, LOC);
            }
            neOperationResult.setDetail(failedDetail + ": " + detail);
            neOperationResult.setEnableStatus(null);
        }
        return neOperationResult;
    }

    /**
     * Builds one multi-line log detail, grouped as successes, then failures, then timeouts, with
     * each NE shown by its DAO show name; it also persists a timeout result for every NE still in
     * uuids.
     */
    private void writeSystemLog(
        OtnResType resType, InstanceOperation operation, List<String> successNeUuids,
        List<String> failedNeUuids, List<String> uuids) {
        StringBuilder detail = new StringBuilder();
        if (CollectionUtils.isNotEmpty(successNeUuids)) {
            String successDetail = " : " + (OtnResType.OTSTTP_OPT_INFO.equals(resType)
                ? EnableDetail.OTSTRAIL_SUCCESS : EnableDetail.OCHTRAIL_SUCCESS) + System.lineSeparator();
            List<String> successShowNameList = neTelemetryInstanceDao.getShowNameByNeUuidList(successNeUuids);
            // join places the separator between names and the trailing append ends the last one,
            // so names A and B each get " : <success text>" and a line separator.
            detail.append(StringUtils.join(successShowNameList, successDetail)).append(successDetail);
        }
        if (CollectionUtils.isNotEmpty(failedNeUuids)) {
            String failedDetail = " : " + (OtnResType.OTSTTP_OPT_INFO.equals(resType)
                ? EnableDetail.OTSTRAIL_FAILED : EnableDetail.OCHTRAIL_FAILED) + System.lineSeparator();
            List<String> failedShowNameList = neTelemetryInstanceDao.getShowNameByNeUuidList(failedNeUuids);
            detail.append(StringUtils.join(failedShowNameList, failedDetail)).append(failedDetail);
        }
        String taskTimeoutDetail = OtnResType.OTSTTP_OPT_INFO.equals(resType)
            ? EnableDetail.OTSTRAIL_TIMEOUT : EnableDetail.OCHTRAIL_TIMEOUT;
        // NEs left here never appeared in any progress result. Each is stored as failed with the
        // timeout text and a null enable status.
        if (CollectionUtils.isNotEmpty(uuids)) {
            List<NEOperationResult> operationResults = new ArrayList<>(uuids.size());
            uuids.forEach(o -> {
                operationResults.add(new NEOperationResult(o,
                    EnableEnum.OperationStatus.OPERATION_FAILED.getValue(), taskTimeoutDetail, null, null));
                String showName = neTelemetryInstanceDao.getShowNameByNeUuid(o);
                detail.append(showName).append(" : ").append(taskTimeoutDetail).append(System.lineSeparator());
            });
            neTelemetryInstanceDao.updateOperationResultByUuid(resType, operationResults);
        }
        // SUCCESSFUL needs no timeouts and no failures; otherwise it is FAILURE if nothing
        // succeeded, else PARTIAL_SUCCESS. For example, one success and one timeout gives
        // PARTIAL_SUCCESS.
        LogResult logResult = (CollectionUtils.isEmpty(uuids) && CollectionUtils.isEmpty(failedNeUuids))
            ? LogResult.SUCCESSFUL
            : (CollectionUtils.isEmpty(successNeUuids) ? LogResult.FAILURE : LogResult.PARTIAL_SUCCESS);
        writeLog(resType, operation, detail.toString(), logResult);
    }

    /**
     * The operation name is "OTS" or "OCH" followed by the localized text for the operation value,
     * read with EnableDetail.LOC rather than this class's LOC.
     */
    private void writeLog(OtnResType resType, InstanceOperation operation, String detail, LogResult logResult) {
        String operationStr = (OtnResType.OTSTTP_OPT_INFO.equals(resType) ? "OTS" : "OCH")
            + ResourceUtil.getMessage("com.synonia.app.instance.operation." + operation.getValue(), EnableDetail.LOC);
        SystemLogUtils.writeLogString(LogLevel.MINOR, EnableDetail.TARGET_OBJ, operationStr, detail, logResult);
    }
}

/*
 * Switches a batch of network elements between the CREATE and STOP actions and records each one's
 * progress through a status DAO. enableNeInstance first loads the elements not already being
 * processed and marks them in progress. It then sends per-group health status requests through
 * ManagerSysService and writes failure states for elements the remote side rejects or that were
 * never sent. Results go back through the caller's successedNeUuids and failedNeUuidInfos lists.
 * updateProgressStatus must run before the remote call because it fills the uuid list that
 * handleSubHealthStatus sends and later compares against.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.impl;

import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableDetail;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableEnum;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.InstanceEnableService;
import com.synonia.srv.otn.subhealth.threshold.utils.ThresholdUtils;
import com.huawei.analyzer.srv.otn.subhealth.common.utils.NEInfoUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.ErrorDetail;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.HealthStatusModel;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.QueryNESubhealthStatusReq;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.QueryNESubhealthStatusRsp;
import com.huawei.utraffic.mbbcbb.managementapi.info.service.ManagerSysService;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.SystemLogUtils;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * InstanceEnableServiceImpl
 */
@Service("instanceEnableServiceImpl")
public class InstanceEnableServiceImpl implements InstanceEnableService {
    private static final Logger LOGGER = OssLogFactory.getLogger(InstanceEnableServiceImpl.class);

    /**
     * Health status sent for the CREATE action; STOP sends HEALTH_STATUS_ZERO, and any other
     * action leaves the status unset on the request model.
     */
    private static final String HEALTH_STATUS_ONE = "1";

    private static final String HEALTH_STATUS_ZERO = "0";

    /**
     * Result code that marks a remote reply as fully successful; it is compared with equals, so a
     * null result counts as an error reply.
     */
    private static final Integer QUERY_SUBHEALTH_SUCCESS_CODE = 0;

    /**
     * Description written to the system log when the whole remote step throws, as opposed to
     * per-element errors.
     */
    private static final String SYSTEM_ERROR = "system error";

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    /**
     * Returns false when no element qualifies or the remote step throws a ServiceException, and
     * true otherwise, even if some elements failed. failedNeUuidInfos must be mutable because
     * remote errors are appended to it. Success and failure are then split from its contents.
     */
    @Override
    public boolean enableNeInstance(HttpContext context, List<String> uuids, String action,
            List<NeInstanceProcessLogModel> successedNeUuids, List<ErrorDetail> failedNeUuidInfos) {
        List<NeInstanceProcessLogModel> targetNeModels = neTelemetryInstanceDao.getNotProcessingStatusNeUuids(uuids,
                action);

        if (CollectionUtils.isEmpty(targetNeModels)) {
            LOGGER.warn("[WARN] no targeted ne can do enable or disable");
            return false;
        }

        // Duplicate element uuids keep the first model, so each element is processed once.
        Map<String, NeInstanceProcessLogModel> targetNeMap = targetNeModels.stream().collect(
                Collectors.toMap(NeInstanceProcessLogModel::getNeUuid, Function.identity(), (x, y) -> x));
        // Filled only with elements that received an in-progress update, which can be fewer than
        // targetNeMap.
        List<String> targetNeUuids = new ArrayList<>(targetNeMap.size());

        // 将ne状态改为正在处理，不区分资源类型
        updateProgressStatus(targetNeMap, action, targetNeUuids);

        // 启停ne
        List<String> sentNeUuids = new ArrayList<>(targetNeUuids);
        boolean remoteInvokeFlag = handleSubHealthStatus(sentNeUuids, action, failedNeUuidInfos);
        // On an exception every in-progress element is marked failed, including any in groups
        // already sent before the exception.
        if (!remoteInvokeFlag) {
            logInvokeFailed(targetNeUuids, action, targetNeMap);
            return false;
        }

        // NEs put in progress but never sent to the remote side are marked as failed.
        List<String> unsentNeUuids = targetNeUuids.stream().filter(neUuid -> !sentNeUuids.contains(neUuid))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(unsentNeUuids)) {
            logInvokeFailed(unsentNeUuids, action, targetNeMap);
        }

        // 更新失败的ne信息
        if (CollectionUtils.isNotEmpty(failedNeUuidInfos)) {
            // Remote failures overwrite the in-progress state written earlier, then a single
            // system log entry lists all of them.
            updateOperateFailed(failedNeUuidInfos, action, targetNeMap);
            logEnableFailed(action, failedNeUuidInfos);
        }

        // 获取成功的ne信息
        Set<String> failedNeUuids = failedNeUuidInfos.stream().map(ErrorDetail::getNeUuid).collect(Collectors.toSet());
        // Success is whatever was sent and not reported back as failed. For example,
        // targets {a, b, c} with failed {b} give models for a and c.
        successedNeUuids.addAll(sentNeUuids.stream().filter(neUuid -> !failedNeUuids.contains(neUuid))
                .map(targetNeMap::get)
                .collect(Collectors.toList()));

        // Logged at warn level with the full list of success models serialized to JSON.
        LOGGER.warn("enabled or disabled successed nes: {}", JsonUtil.toJson(successedNeUuids));
        return true;
    }

    /**
     * Builds one partial status model per element that can act and saves them in one DAO call,
     * which is made even when no model was built. Elements that get no model are left out of
     * targetNeUuids and are never sent.
     */
    private void updateProgressStatus(Map<String, NeInstanceProcessLogModel> targetNeMap, String action,
            List<String> targetNeUuids) {
        List<NeInstanceProcessLogModel> logModels = new ArrayList<>();
        for (Map.Entry<String, NeInstanceProcessLogModel> entry: targetNeMap.entrySet()) {
            NeInstanceProcessLogModel model = entry.getValue();
            NeInstanceProcessLogModel logModel = handleNeedToUpdateInProgress(action, model);
            if (Objects.isNull(logModel)) {
                continue;
            }
            targetNeUuids.add(entry.getKey());
            logModels.add(logModel);
        }
        neTelemetryInstanceDao.updateNeStatusNotDistinguishResType(logModels);
    }

    /**
     * OTS and OCH are judged independently, and only the parts that can act are set to in
     * progress. For example, STOP on an element with OTS ENABLED and OCH DISABLED without a failed
     * OCH result sets only the OTS fields. Returns null when neither part can act.
     */
    private NeInstanceProcessLogModel handleNeedToUpdateInProgress(String action, NeInstanceProcessLogModel model) {
        boolean canDoFlag = false;
        NeInstanceProcessLogModel logModel = new NeInstanceProcessLogModel();
        logModel.setNeUuid(model.getNeUuid());
        logModel.setLatestOperation(action);
        logModel.setLatestOperateTime(System.currentTimeMillis());
        boolean canOtsEnable = InstanceOperation.CREATE.getValue().equals(action)
                && (EnableEnum.NeStatus.DISABLED.getValue() == model.getOtsEnableStatus());
        // STOP is also allowed when the last OTS operation failed, whatever the enable status, so
        // a failed attempt can be retried.
        boolean canOtsDisable = InstanceOperation.STOP.getValue().equals(action)
                && (EnableEnum.NeStatus.ENABLED.getValue() == model.getOtsEnableStatus()
                || EnableEnum.OperationStatus.OPERATION_FAILED.getValue() == model.getOtsOperateResult());
        if (canOtsEnable || canOtsDisable) {
            canDoFlag = true;
            logModel.setOtsOperateResult(EnableEnum.OperationStatus.OPERATION_IN_PROGRESS.getValue());
            logModel.setOtsDetail(EnableEnum.OperationStatus.OPERATION_IN_PROGRESS.getName());
        }

        boolean canOchEnable = InstanceOperation.CREATE.getValue().equals(action)
                && (EnableEnum.NeStatus.DISABLED.getValue() == model.getOchEnableStatus());
        // Same rule as for OTS: STOP proceeds on an enabled OCH or on one whose last operation
        // failed.
        boolean canOchDisable = InstanceOperation.STOP.getValue().equals(action)
                && (EnableEnum.NeStatus.ENABLED.getValue() == model.getOchEnableStatus()
                || EnableEnum.OperationStatus.OPERATION_FAILED.getValue() == model.getOchOperateResult());
        if (canOchEnable || canOchDisable) {
            canDoFlag = true;
            logModel.setOchOperateResult(EnableEnum.OperationStatus.OPERATION_IN_PROGRESS.getValue());
            logModel.setOchDetail(EnableEnum.OperationStatus.OPERATION_IN_PROGRESS.getName());
        }
        // Returning null makes updateProgressStatus skip the element entirely.
        if (!canDoFlag) {
            return null;
        }
        return logModel;
    }

    /**
     * Marks the given elements failed for both OCH and OTS with a generic detail text and writes
     * one system log entry for the batch. Any action other than CREATE gets the disable texts.
     */
    private void logInvokeFailed(List<String> uuids, String action,
            Map<String, NeInstanceProcessLogModel> targetNeMap) {
        String ochFailedDetail = InstanceOperation.CREATE.getValue().equals(action)
                ? EnableDetail.OCH_ENABLE_FAILED
                : EnableDetail.OCH_DISABLE_FAILED;
        String otsFailedDetail = InstanceOperation.CREATE.getValue().equals(action)
                ? EnableDetail.OTS_ENABLE_FAILED
                : EnableDetail.OTS_DISABLE_FAILED;
        // 构建失败状态模板
        NeInstanceProcessLogModel neInstanceProcessLogModel = constructProcessLogModel(
                EnableEnum.OperationStatus.OPERATION_FAILED.getValue(), ochFailedDetail, otsFailedDetail);
        // 将所有处于处理中的ne状态信息改为操作失败
        updateOperateResult(uuids, neInstanceProcessLogModel, targetNeMap, action);
        // The message key is built from the raw action string, so each action value needs its own
        // resource entry.
        String operation = ResourceUtil.getMessage("com.synonia.app.instance.operation." + action, EnableDetail.LOC);
        SystemLogUtils.writeLogString(LogLevel.MINOR, EnableDetail.TARGET_OBJ, operation, SYSTEM_ERROR,
                LogResult.FAILURE);
    }

    /**
     * True only when both OTS and OCH are disabled; it decides which latest operation gets
     * recorded on failure.
     */
    private boolean judgeIsNotEnable(int otsEnableStatus, int ochEnableStatus) {
        return otsEnableStatus == EnableEnum.NeStatus.DISABLED.getValue()
                && ochEnableStatus == EnableEnum.NeStatus.DISABLED.getValue();
    }

    /**
     * Produces text such as "Failed Nes: neUuid:a,errCode:1,neUuid:b,errCode:2", and the substring
     * drops the trailing comma. It is only called with a non-empty list, so a comma is always
     * there to drop.
     */
    private void logEnableFailed(String action, List<ErrorDetail> failedNeUuidInfos) {
        String operation = ResourceUtil.getMessage("com.synonia.app.instance.operation." + action, EnableDetail.LOC);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Failed Nes: ");
        failedNeUuidInfos.forEach(errorDetail -> stringBuilder.append("neUuid:")
                .append(errorDetail.getNeUuid())
                .append(",errCode:")
                .append(errorDetail.getErrCode())
                .append(","));
        SystemLogUtils.writeLogString(LogLevel.MINOR, EnableDetail.TARGET_OBJ, operation,
                stringBuilder.substring(0, stringBuilder.length() - 1), LogResult.FAILURE);
    }

    /**
     * Each error detail becomes a failed status on both OCH and OTS, with detail text built from
     * an action-specific prefix plus the message looked up for the error code. The error code is
     * also stored and the tip flag is set.
     */
    private void updateOperateFailed(List<ErrorDetail> failedNeUuidInfos, String action,
            Map<String, NeInstanceProcessLogModel> targetNeMap) {
        String ochDetailPrefix = InstanceOperation.CREATE.getValue().equals(action)
                ? EnableDetail.OCH_ENBALE_ERROR_DETAIL
                : EnableDetail.OCH_DISABLE_ERROR_DETAIL;
        String otsDetailPrefix = InstanceOperation.CREATE.getValue().equals(action)
                ? EnableDetail.OTS_ENABLE_ERROR_DETAIL
                : EnableDetail.OTS_DISABLE_ERROR_DETAIL;

        List<NeInstanceProcessLogModel> processLogModels = failedNeUuidInfos.stream().map(errorDetail -> {
            NeInstanceProcessLogModel processLogModel = new NeInstanceProcessLogModel();
            processLogModel.setNeUuid(errorDetail.getNeUuid());
            processLogModel.setLatestOperateTime(System.currentTimeMillis());
            processLogModel.setOchOperateResult(EnableEnum.OperationStatus.OPERATION_FAILED.getValue());
            processLogModel.setOtsOperateResult(EnableEnum.OperationStatus.OPERATION_FAILED.getValue());
            processLogModel.setOchDetail(ochDetailPrefix + getEnableErrorMsg((errorDetail.getErrCode())));
            processLogModel.setOtsDetail(otsDetailPrefix + getEnableErrorMsg((errorDetail.getErrCode())));
            processLogModel.setEnableErrorCode(errorDetail.getErrCode());
            processLogModel.setShowTips(true);
            // The element reported by the remote side is looked up among the targets; its stored
            // model supplies the previous state.
            NeInstanceProcessLogModel orginNeStatus = targetNeMap.get(errorDetail.getNeUuid());
            // If the element had both parts disabled, the new action is recorded as its latest
            // operation; otherwise the previously stored operation is kept. For example, a failed
            // CREATE on a fully disabled element records CREATE.
            String currentAction = judgeIsNotEnable(orginNeStatus.getOtsEnableStatus(),
                    orginNeStatus.getOchEnableStatus()) ? action : orginNeStatus.getLatestOperation();
            processLogModel.setLatestOperation(currentAction);
            return processLogModel;
        }).collect(Collectors.toList());

        neTelemetryInstanceDao.updateNeStatusNotDistinguishResType(processLogModels);
    }

    /**
     * Delegates the error-code text lookup to ThresholdUtils with its flag set to false.
     */
    private String getEnableErrorMsg(Integer errorCode) {
        return ThresholdUtils.getErrorMsgDetail(errorCode, false);
    }

    /**
     * Copies the shared template's bean properties into a fresh model per uuid so each row gets
     * its own uuid, timestamp and latest operation. The latest operation follows the same rule as
     * updateOperateFailed.
     */
    private void updateOperateResult(List<String> targetNeUuids, NeInstanceProcessLogModel processLogModelTemp,
            Map<String, NeInstanceProcessLogModel> targetNeMap, String action) {
        List<NeInstanceProcessLogModel> processLogModels = targetNeUuids.stream().map(uuid -> {
            NeInstanceProcessLogModel processLogModel = new NeInstanceProcessLogModel();
            BeanUtils.copyProperties(processLogModelTemp, processLogModel);
            processLogModel.setNeUuid(uuid);
            processLogModel.setLatestOperateTime(System.currentTimeMillis());
            NeInstanceProcessLogModel orginNeStatus = targetNeMap.get(uuid);
            String currentAction = judgeIsNotEnable(orginNeStatus.getOtsEnableStatus(),
                    orginNeStatus.getOchEnableStatus()) ? action : orginNeStatus.getLatestOperation();
            processLogModel.setLatestOperation(currentAction);
            return processLogModel;
        }).collect(Collectors.toList());

        neTelemetryInstanceDao.updateNeStatusNotDistinguishResType(processLogModels);
    }

    /**
     * Template shared by all elements in a batch; OCH and OTS get the same result code, and tips
     * are shown.
     */
    private NeInstanceProcessLogModel constructProcessLogModel(Integer operationResult, String ochOperateDetail,
            String otsOperateDetail) {
        NeInstanceProcessLogModel processLogModelTemp = new NeInstanceProcessLogModel();
        processLogModelTemp.setOchOperateResult(operationResult);
        processLogModelTemp.setOtsOperateResult(operationResult);
        processLogModelTemp.setOchDetail(ochOperateDetail);
        processLogModelTemp.setOtsDetail(otsOperateDetail);
        processLogModelTemp.setShowTips(true);
        return processLogModelTemp;
    }

    /**
     * Mutates uuids so that afterwards it holds only the elements actually mapped for sending.
     * Returns false only when a ServiceException escapes; per-element errors go into
     * failedNeUuidInfos instead.
     */
    private boolean handleSubHealthStatus(List<String> uuids, String action, List<ErrorDetail> failedNeUuidInfos) {
        // 获取NE关联的主要信息
        List<NETelemetryInstanceStatus> neInstances = neTelemetryInstanceDao.getNeInfosByNeUuidList(uuids);
        LOGGER.warn("neInstances size: {}", neInstances.size());

        // 构建 物理id--uuid 映射关系
        Map<String, String> nePhyIdNeIdMap = NEInfoUtil.generateNEPhyIdNeIdMap(neInstances);

        // Only NEs found in neInstances and mapped to a physical id are sent. Others are removed
        // from uuids.
        uuids.retainAll(nePhyIdNeIdMap.values());
        // Physical ids are the keys of the map; the map's values are the element uuids used in
        // requests and results.
        List<String> nePhyIds = new ArrayList<>(nePhyIdNeIdMap.keySet());
        LOGGER.warn("nePhyIds size: {}", nePhyIds.size());

        boolean flag = true;
        try {
            // 获取Ne关联的组网信息
            Map<String, Map<String, String>> groupInfos = NEInfoUtil.getGroupInfo(nePhyIds);
            LOGGER.warn("groupInfo: {}", JsonUtil.toJson(groupInfos));

            // <groupInfo, ownertype> 根据groupinfo分组后ownerType信息
            Map<String, String> reverseOwnertypeMap = new HashMap<>();
            // 根据groupinfo分组nephyid<groupInfo, List<nePhyId>>
            Map<String, List<String>> splitNEPhyId = NEInfoUtil.getSplitNEPhyID(true, nePhyIds, groupInfos,
                    reverseOwnertypeMap);
            LOGGER.warn("splitNEPhyId info: {}", JsonUtil.toJson(splitNEPhyId));

            // One remote request is sent per group; empty groups are skipped and their elements
            // get no failure entry here.
            for (Map.Entry<String, List<String>> entry : splitNEPhyId.entrySet()) {
                String groupInfo = entry.getKey();
                List<String> nePhyIdList = entry.getValue();
                if (CollectionUtils.isEmpty(nePhyIdList)) {
                    LOGGER.warn("Ready to invoke subhealth status, groupInfo: {}, but nePhyIdList is empty",
                            groupInfo);
                    continue;
                }

                // 构造请求
                QueryNESubhealthStatusReq req = new QueryNESubhealthStatusReq();
                // Request entries carry element uuids, mapped back from physical ids, so remote
                // error details can be matched to targetNeMap.
                req.setUuidStatusInfoList(generateStatusModels(nePhyIdList, action, nePhyIdNeIdMap));

                // Only error replies add entries; a successful reply leaves failedNeUuidInfos
                // unchanged.
                invokeSubhealthStatus(reverseOwnertypeMap.get(groupInfo), groupInfo, req, failedNeUuidInfos);
            }
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] exception occurred while handling subHealthStatus.", e);
            flag = false;
        }
        return flag;
    }

    /**
     * Each physical id becomes a request model with its element uuid. The health status is "1" for
     * CREATE and "0" for STOP; any other action leaves it unset.
     */
    private List<HealthStatusModel> generateStatusModels(List<String> nePhyIdList, String action,
            Map<String, String> nePhyIdNeIdMap) {
        return nePhyIdList.stream().map(nePhyId -> {
            HealthStatusModel healthStatusModel = new HealthStatusModel();
            healthStatusModel.setUuid(nePhyIdNeIdMap.get(nePhyId));
            if (InstanceOperation.CREATE.getValue().equals(action)) {
                healthStatusModel.setHealthStatus(HEALTH_STATUS_ONE);
            } else if (InstanceOperation.STOP.getValue().equals(action)) {
                healthStatusModel.setHealthStatus(HEALTH_STATUS_ZERO);
            }
            return healthStatusModel;
        }).collect(Collectors.toList());
    }

    /**
     * Rethrows ServiceException after logging so handleSubHealthStatus can turn it into a false
     * result.
     */
    private void invokeSubhealthStatus(String ownerType, String groupInfo, QueryNESubhealthStatusReq req,
            List<ErrorDetail> failedNeUuidInfos) throws ServiceException {
        try {
            QueryNESubhealthStatusRsp queryNESubhealthStatusRsp = ManagerSysService.getSubhealthStatus(ownerType,
                    groupInfo, req);
            if (!QUERY_SUBHEALTH_SUCCESS_CODE.equals(queryNESubhealthStatusRsp.getErrorInfo().getResult())) {
                // log error
                LOGGER.error("subHealth status error, queryNESubhealthStatusRsp : {}",
                        JsonUtil.toJson(queryNESubhealthStatusRsp));
                // Only the elements listed in the reply's error list are recorded, not the whole
                // group.
                List<ErrorDetail> errorDetails = getErrorNeInfosFromRemote(queryNESubhealthStatusRsp);
                failedNeUuidInfos.addAll(errorDetails);
            }
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] rest interface error", e);
            throw e;
        }
    }

    /**
     * When an error reply carries no error list, an empty list is returned. The group's elements
     * are then not recorded as failed, and enableNeInstance counts them as successes.
     */
    private List<ErrorDetail> getErrorNeInfosFromRemote(QueryNESubhealthStatusRsp queryNESubhealthStatusRsp) {
        List<ErrorDetail> errList = queryNESubhealthStatusRsp.getErrorInfo().getErrList();
        if (CollectionUtils.isEmpty(errList)) {
            LOGGER.error("return status is {}, but error info has no data!!",
                    queryNESubhealthStatusRsp.getErrorInfo().getResult());
            return Collections.emptyList();
        }
        return errList;
    }
}

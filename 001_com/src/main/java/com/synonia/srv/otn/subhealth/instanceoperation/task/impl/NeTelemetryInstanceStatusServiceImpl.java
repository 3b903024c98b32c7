/*
 * Runs a telemetry instance operation for a batch of NEs on the instanceOperationExecutor pool.
 * operateInstance stamps the operation time, marks each NE in progress through the DAO, and builds
 * one InstanceResource per NE with a shared collection period. handleOperateInstance then submits
 * the batch through InstanceOperationService. An empty task id marks every NE failed and writes a
 * failure system log. Otherwise progress is polled to the end, and for operations other than
 * CREATE a DELETE of the same resources follows.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.task.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableDetail;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableEnum;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NEOperationResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.InstanceOperationService;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.NeTelemetryInstanceStatusService;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ConnectModel;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.SystemLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("neTelemetryInstanceStatusService")
public class NeTelemetryInstanceStatusServiceImpl implements NeTelemetryInstanceStatusService {
    private static final Logger LOGGER = OssLogFactory.getLogger(NeTelemetryInstanceStatusServiceImpl.class);

    /**
     * Collection period used when the threshold config gives no clear value; it is passed
     * unchanged to every InstanceResource.
     */
    private static final long PERIOD = 10000L;

    /**
     * Id of the threshold config row whose clear value overrides PERIOD.
     */
    private static final long PERIOD_CONFIG_ID = 700000000002L;

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    @Autowired
    @Qualifier("instanceOperationService")
    private InstanceOperationService instanceOperationService;

    @Autowired
    @Qualifier("thresholdConfigDao")
    private ThresholdConfigDao thresholdConfigDao;

    /**
     * Runs asynchronously, so callers get no result; outcomes reach only the DAO and the system
     * log. A null or empty list returns at once without touching the DAO.
     */
    @Override
    @Async("instanceOperationExecutor")
    public void operateInstance(OtnResType type, InstanceOperation operation, List<String> uuidList) {
        if (CollectionUtils.isEmpty(uuidList)) {
            LOGGER.warn("[WARN] resourceList is empty, no ne need to enable.");
            return;
        }
        neTelemetryInstanceDao.updateOperationTime(operation.getValue(),
            System.currentTimeMillis(), uuidList);
        List<InstanceResource> instanceList = new ArrayList<>(uuidList.size());
        List<NEOperationResult> operationResults = new ArrayList<>(uuidList.size());
        String inProgressDetail = OtnResType.OTSTTP_OPT_INFO.equals(type)
                ? EnableDetail.OTSTRAIL_INPROGRESS : EnableDetail.OCHTRAIL_INPROGRESS;
        // For example, a config row with clear 30000 gives every resource period 30000, while a
        // missing row or a null clear keeps 10000.
        long period  = PERIOD;
        TblThresholdConfig config = thresholdConfigDao.get(PERIOD_CONFIG_ID);
        if (config != null && config.getClear() != null) {
            period = config.getClear().longValue();
        }
        // Copied to a final local because the lambda below may only capture effectively final
        // variables.
        final long finalPeriod = period;

        uuidList.forEach(o -> {
            ConnectModel connect = new ConnectModel();
            // Every resource gets the same connection settings (user name and key from the settings
            // service.telemetry.user and service.telemetry.key); only the resource id and period
            // differ per NE.
            connect.setUsername(System.getProperty("service.telemetry.user", "test"));
            connect.setPsKey(System.getProperty("service.telemetry.key", "test").getBytes(StandardCharsets.UTF_8));
            connect.setSslSwitch(false);
            connect.setPort("1400");
            InstanceResource instanceResource = new InstanceResource();
            instanceResource.setResId(o);
            instanceResource.setPeriod(finalPeriod);
            instanceResource.setConnect(connect);
            instanceList.add(instanceResource);
            // handleOperateInstance reuses these same objects and overwrites them when the task id
            // is empty.
            operationResults.add(new NEOperationResult(o,
                EnableEnum.OperationStatus.OPERATION_IN_PROGRESS.getValue(), inProgressDetail, null, null));
        });
        // Written before submission, so the stored state is already in progress when the remote
        // task starts.
        neTelemetryInstanceDao.updateOperationResultByUuid(type, operationResults);
        handleOperateInstance(type, operation, uuidList, instanceList, operationResults);
    }

    /**
     * uuidList goes to queryProcessState, which removes every NE that reports a result, so the
     * caller's list is changed after this returns.
     */
    private void handleOperateInstance(OtnResType type, InstanceOperation operation,
                                       List<String> uuidList, List<InstanceResource> instanceList,
                                       List<NEOperationResult> operationResults) {
        String taskId = instanceOperationService.operateInstance(type, operation, instanceList);
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("[ERROR] operate instance taskId is empty.");
            List<NETelemetryInstanceStatus> neInfos = neTelemetryInstanceDao.getNeInfosByNeUuidList(uuidList);
            // Duplicate NE rows keep the first show name; an NE missing from the DAO result adds
            // the text "null" to the log detail.
            Map<String, String> showNameMap = neInfos.stream()
                .collect(Collectors.toMap(NETelemetryInstanceStatus::getNeUuid,
                    NETelemetryInstanceStatus::getShowName, (x , y) -> x));
            StringBuilder detail = new StringBuilder();
            String emptyTaskIdDetail = OtnResType.OTSTTP_OPT_INFO.equals(type)
                ? EnableDetail.OTSTRAIL_EMPTY_TASK_ID : EnableDetail.OCHTRAIL_EMPTY_TASK_ID;
            operationResults.forEach(o -> {
                o.setOperateResult(EnableEnum.OperationStatus.OPERATION_FAILED.getValue());
                o.setDetail(emptyTaskIdDetail);
                detail.append(showNameMap.get(o.getNeUuid())).append(" : ").append(emptyTaskIdDetail)
                    .append(System.lineSeparator());
            });
            neTelemetryInstanceDao.updateOperationResultByUuid(type, operationResults);
            String operationStr = (OtnResType.OTSTTP_OPT_INFO.equals(type) ? "OTS" : "OCH")
                + ResourceUtil.getMessage("com.synonia.app.instance.operation." + operation.getValue(),
                EnableDetail.LOC);
            SystemLogUtils.writeLogString(LogLevel.MINOR, EnableDetail.TARGET_OBJ, operationStr,
                detail.toString(), LogResult.FAILURE);
            return;
        }
        instanceOperationService.queryProcessState(taskId, type, operation, uuidList);
        // After polling ends, any operation other than CREATE is followed by a DELETE of the same
        // resources; the task id that DELETE returns is not polled.
        if (!InstanceOperation.CREATE.equals(operation)) {
            instanceOperationService.operateInstance(type, InstanceOperation.DELETE, instanceList);
        }
    }
}

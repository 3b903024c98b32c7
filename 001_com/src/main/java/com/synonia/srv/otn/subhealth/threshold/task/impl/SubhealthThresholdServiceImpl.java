/*
 * Pushes subhealth thresholds to network elements asynchronously and records an outcome for each
 * element. The request's numbers are validated and scaled to integers, its element UUIDs are
 * resolved to physical IDs and split into groups by owner type, and each group gets its own remote
 * call with the shared request's UUID list replaced by that group's. SHAKE requests are resent and
 * polled until they are no longer DOING; other types start a task, mark elements DOING and poll
 * the task by ID. Both polls end by writing SUCCESS, an error code, EMPTY_TASK_ID or TASK_TIMEOUT
 * through neThresholdStatusDao.
 */
package com.synonia.srv.otn.subhealth.threshold.task.impl;

import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.synonia.srv.otn.subhealth.threshold.task.inf.SubeahlthThresholdService;
import com.synonia.srv.otn.subhealth.threshold.utils.ThresholdUtils;
import com.huawei.analyzer.srv.otn.subhealth.common.utils.NEInfoUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.PowershakeThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.SubhealthErrorInfo;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.service.NESubhealthThresholdService;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("subhealthThesholdService")
public class SubhealthThresholdServiceImpl implements SubeahlthThresholdService {
    private static final Logger LOGGER = OssLogFactory.getLogger(SubhealthThresholdServiceImpl.class);

    /**
     * Scale for non-SHAKE thresholds in checkThreshold: 2.5 becomes 250 before it is sent.
     */
    private static final BigDecimal THRESHOLD_NUM = BigDecimal.valueOf(100);

    /**
     * Scale for SHAKE thresholds: 1.5 becomes 15.
     */
    private static final BigDecimal SHAKE_THRESHOLD_NUM = BigDecimal.valueOf(10);

    /**
     * Seconds slept between task-result polls.
     */
    private static final long RETRY_INTERVAL = 10L;

    /**
     * Polling stops once the counter exceeds this, so a task stuck in DOING gets 61 queries and 60
     * sleeps, about 600 seconds, before TASK_TIMEOUT.
     */
    private static final int RETRY_MAX_TIMES = 60;

    /**
     * Target of every per-element status write in this class: DOING, SUCCESS, error codes,
     * EMPTY_TASK_ID and TASK_TIMEOUT.
     */
    @Autowired
    @Qualifier("nEThresholdStatusDao")
    private NEThresholdStatusDao neThresholdStatusDao;

    /**
     * Supplies the instance records from which the physical-ID-to-UUID map is built.
     */
    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    /**
     * Runs on the neSubhealthThresholdExecutor pool, so the caller does not wait for the polling
     * below, which can take minutes per group. checkThreshold runs before the empty-list check, so
     * malformed numbers throw even when no elements are given.
     */
    @Override
    @Async("neSubhealthThresholdExecutor")
    public void configNESubHealthThresholdToDevice(NESubhealthThresholdReq neSubhealthThresholdReq)
            throws ServiceException {
        //校验阈值数字合法性
        checkThreshold(neSubhealthThresholdReq);
        // A null UUID list is treated as empty; then nothing is written to neThresholdStatusDao
        // and no remote call is made.
        List<String> neUuidList = Optional.ofNullable(neSubhealthThresholdReq.getNeUuidList())
                .orElse(Collections.emptyList());
        if (CollectionUtils.isEmpty(neUuidList)) {
            LOGGER.error("neInstanceUuid list is empty!");
            return;
        }

        //根据NeUuid列表获取网元实例信息
        List<NETelemetryInstanceStatus> neInstances = neTelemetryInstanceDao.getNeInfosByNeUuidList(neUuidList);

        //获取NePhyId和NeUuid的映射
        Map<String, String> nePhyIdNeIdMap = NEInfoUtil.generateNEPhyIdNeIdMap(neInstances);

        //生成physicsId列表
        List<String> nePhyIds = new ArrayList<>(nePhyIdNeIdMap.keySet());

        //获取物理ID对应的分组信息
        Map<String, Map<String, String>> groupInfos = NEInfoUtil.getGroupInfo(nePhyIds);
        LOGGER.warn("groupInfo: {}", JsonUtil.toJson(groupInfos));

        //临时映射，key是GroupInfo，value是OwnerType
        Map<String, String> reverseOwnertypeMap = new HashMap<>();

        //根据ownerType拆分网元
        Map<String, List<String>> splitNEPhyId = NEInfoUtil.getSplitNEPhyID(false, nePhyIds, groupInfos,
                reverseOwnertypeMap);
        LOGGER.warn("splitNEPhyId info: {}", JsonUtil.toJson(splitNEPhyId));
        // Groups are handled one after another in this thread; each group's polling finishes
        // before the next group starts.
        for (Map.Entry<String, List<String>> entry : splitNEPhyId.entrySet()) {
            String groupInfo = entry.getKey();
            List<String> nePhyIdList = entry.getValue();
            if (CollectionUtils.isEmpty(nePhyIdList)) {
                LOGGER.warn("Ready to invoke subhealth status, groupInfo: {}, but nePhyIdList is empty", groupInfo);
                continue;
            }
            // The same request object is reused for every group, so its UUID list is overwritten
            // here, and the result handlers also remove entries from it. A physical ID missing
            // from nePhyIdNeIdMap becomes a null UUID.
            neSubhealthThresholdReq.setNeUuidList(getGroupUuidList(nePhyIdList, nePhyIdNeIdMap));
            // SHAKE skips the task-ID step: its poll resends the threshold each time, and no DOING
            // status is written first.
            if (neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.SHAKE.getValue()) {
                invokeSubShakeTaskResult(reverseOwnertypeMap.get(groupInfo), groupInfo, neSubhealthThresholdReq);
            } else {
                // Returns null on a ServiceException, which invokeSubTaskResult then records as
                // EMPTY_TASK_ID for the group.
                NESubhealthThresholdRsp neSubhealthThresholdRsp = invokeSubThresholdStatus(
                        reverseOwnertypeMap.get(groupInfo), groupInfo, neSubhealthThresholdReq);

                invokeSubTaskResult(neSubhealthThresholdRsp, reverseOwnertypeMap.get(groupInfo), groupInfo,
                        neSubhealthThresholdReq);
            }
        }
    }

    /**
     * Polls the shake endpoint for one group and records the per-element results; the loop and the
     * result handling match loopQryTaskResult.
     */
    private void invokeSubShakeTaskResult(String ownerType, String groupInfo, NESubhealthThresholdReq req) {
        int retryTime = 0;
        TaskResultRsp taskResultRsp;
        do {
            ++retryTime;
            taskResultRsp = handleShakeTaskResultReq(req, ownerType, groupInfo);
            LOGGER.warn("[info] taskResultRsp is {}.", JsonUtil.toJson(taskResultRsp));
            // A null response counts as DOING, so a failed call is retried instead of ending the
            // loop.
            ThresholdEnum.TaskStatus status = ThresholdEnum.TaskStatus.getByValue(Optional.ofNullable(taskResultRsp)
                    .map(TaskResultRsp::getResult)
                    .orElse(ThresholdEnum.TaskStatus.DOING.getValue()));
            // Any status other than DOING ends polling; the status value itself is not used
            // afterwards, only errList.
            if (!ThresholdEnum.TaskStatus.DOING.equals(status) || retryTime > RETRY_MAX_TIMES) {
                break;
            }
            try {
                TimeUnit.SECONDS.sleep(RETRY_INTERVAL);
            } catch (InterruptedException ie) {
                LOGGER.warn("interrupt exception occurred while retrying", ie);
                Thread.currentThread().interrupt();
                retryTime = RETRY_MAX_TIMES + 1;
                break;
            }
        } while (true);
        if (retryTime > RETRY_MAX_TIMES) {
            req.getNeUuidList().forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(), o,
                    ThresholdEnum.ThresholdStatus.TASK_TIMEOUT.getValue()));
        } else {
            // Only the last response's errList is read; a null errList means every element is
            // marked SUCCESS.
            List<SubhealthErrorInfo> errInfoList = Optional.ofNullable(taskResultRsp)
                    .map(TaskResultRsp::getErrList)
                    .orElse(Collections.emptyList());
            LOGGER.info("[INFO] errInfoList is {}.", JsonUtil.toJson(errInfoList));
            //根据errInfoList的错误返回码情况，更新网元阈值下发状态
            errInfoList.forEach(o -> {
                neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(), o.getObjUuid(), o.getErrCode());
                // Removing each failed UUID leaves only the elements without an error for the
                // SUCCESS pass below; this mutates the shared request list.
                req.getNeUuidList().remove(o.getObjUuid());
            });
            // 对于成功的网元，更新其阈值下发状态为成功
            req.getNeUuidList().forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(), o,
                    ThresholdEnum.ThresholdStatus.SUCCESS.getValue()));
        }
    }

    /**
     * Parses both threshold strings, rejects values that the type's ThresholdUtils check flags,
     * then rewrites them in the request as scaled integers for the later remote calls to send.
     */
    private void checkThreshold(NESubhealthThresholdReq neSubhealthThresholdReq) throws ServiceException {
        try {
            // A string that is not a decimal number, such as "abc", raises NumberFormatException
            // and becomes the ServiceException below.
            BigDecimal subhealthThresholdNum = new BigDecimal(neSubhealthThresholdReq.getSubhealthThreshold());
            BigDecimal emergencyThresholdNum = new BigDecimal(neSubhealthThresholdReq.getEmergencyThreshold());
            // FIBER and OCH validate both values; every other type is checked as SHAKE on the
            // subhealth value, and SHAKE also validates the emergency value it sends. A true result
            // means rejection.
            boolean isErrorThreshold = neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.FIBER.getValue()
                    ? ThresholdUtils.checkFiberThreshold(subhealthThresholdNum, emergencyThresholdNum)
                    : neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.OCH.getValue()
                            ? ThresholdUtils.checkOCHThreshold(subhealthThresholdNum, emergencyThresholdNum)
                            : ThresholdUtils.checkSHAKEThreshold(subhealthThresholdNum)
                                    || (neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.SHAKE.getValue()
                                            && ThresholdUtils.checkSHAKEThreshold(emergencyThresholdNum));
            if (isErrorThreshold) {
                LOGGER.error("[ERROR] check {} Threshold failed, subhealthThreshold is {}, emergencyThreshold is {}.",
                        neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.FIBER.getValue()
                                ? ThresholdEnum.SubHealthType.FIBER.getName()
                                : ThresholdEnum.SubHealthType.OCH.getName(),
                        subhealthThresholdNum, emergencyThresholdNum);
                throw new ServiceException("check subHealthThreshold failed");
            }
            // intValue drops the fraction after scaling: non-SHAKE 0.123 gives 12.300 and is sent
            // as "12"; SHAKE 2.57 gives 25.70 and is sent as "25".
            subhealthThresholdNum = neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.SHAKE.getValue()
                    ? subhealthThresholdNum.multiply(SHAKE_THRESHOLD_NUM)
                    : subhealthThresholdNum.multiply(THRESHOLD_NUM);
            emergencyThresholdNum = neSubhealthThresholdReq.getType() == ThresholdEnum.SubHealthType.SHAKE.getValue()
                    ? emergencyThresholdNum.multiply(SHAKE_THRESHOLD_NUM)
                    : emergencyThresholdNum.multiply(THRESHOLD_NUM);
            // The request now holds the scaled integers; handleShakeTaskResultReq reads the
            // emergency value from it, and the non-SHAKE call receives the whole request.
            neSubhealthThresholdReq.setSubhealthThreshold(String.valueOf(subhealthThresholdNum.intValue()));
            neSubhealthThresholdReq.setEmergencyThreshold(String.valueOf(emergencyThresholdNum.intValue()));
            LOGGER.warn("[INFO] neSubhealthThresholdReq is {}.", JsonUtil.toJson(neSubhealthThresholdReq));
        } catch (NumberFormatException e) {
            LOGGER.error("[ERROR] subHealthThreshold - {} or emergencyThreshold - {} is not a double.",
                    neSubhealthThresholdReq.getSubhealthThreshold(),
                    neSubhealthThresholdReq.getEmergencyThreshold());
            throw new ServiceException("threshold is an invalid value.");
        }
    }

    /**
     * Maps a group's physical IDs back to UUIDs in the same order, using the map built from the
     * instance records.
     */
    private List<String> getGroupUuidList(List<String> nePhyIdList, Map<String, String> nePhyIdNeIdMap) {
        return nePhyIdList.stream().map(nePhyIdNeIdMap::get).collect(Collectors.toList());
    }

    /**
     * Marks each element of the group DOING before the remote call, so the stored status shows the
     * group in progress until polling writes a final value.
     */
    private NESubhealthThresholdRsp invokeSubThresholdStatus(String ownerType, String groupInfo,
            NESubhealthThresholdReq req) {
        try {
            List<String> neUuidList = Optional.ofNullable(req.getNeUuidList())
                    .orElse(Collections.emptyList());

            // 设置各网元阈值下发状态为doing
            neUuidList.forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(),
                    o, ThresholdEnum.ThresholdStatus.DOING.getValue()));
            LOGGER.warn("neUuidList is {}", JsonUtil.toJson(neUuidList));

            // 对同一个ownerType下的网元使用一次接口调用进行配置
            return NESubhealthThresholdService.getNESubhealthThreshold(ownerType, groupInfo, req);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] rest interface error", e);
            return null;
        }
    }

    private void invokeSubTaskResult(NESubhealthThresholdRsp rsp, String ownerType, String groupInfo,
            NESubhealthThresholdReq req) {
        // A null response, a null task ID and an empty task ID are all handled the same way.
        String taskId = Optional.ofNullable(rsp)
                .map(NESubhealthThresholdRsp::getTaskId)
                .orElse(StringUtils.EMPTY);
        // Without a task ID nothing can be polled, so every element left DOING is moved to
        // EMPTY_TASK_ID; the logged code falls back to that value when the response is null.
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("[ERROR] taskId is empty, errorCode is {}.",
                    Optional.ofNullable(rsp)
                            .map(NESubhealthThresholdRsp::getErrCode)
                            .orElse(ThresholdEnum.ThresholdStatus.EMPTY_TASK_ID.getValue()));
            //将所有doing的任务更新为 emptyTaskId
            req.getNeUuidList().forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(),
                    o, ThresholdEnum.ThresholdStatus.EMPTY_TASK_ID.getValue()));
        } else {
            //重试获得结果
            //更新网元的阈值下发状态
            loopQryTaskResult(taskId, ownerType, groupInfo, req);
        }
    }

    /**
     * Queries the task by ID until its status leaves DOING or the retry limit passes, then turns
     * the last response into per-element statuses.
     */
    private void loopQryTaskResult(String taskId, String ownerType, String groupInfo, NESubhealthThresholdReq req) {
        TaskResultReq taskResultReq = new TaskResultReq();
        taskResultReq.setTaskId(taskId);
        TaskResultRsp taskResultRsp;
        int retryTime = 0;
        ThresholdEnum.TaskStatus status;
        do {
            ++retryTime;
            taskResultRsp = handleTaskResultReq(taskResultReq, ownerType, groupInfo);
            LOGGER.warn("[info] taskResultRsp is {}.", JsonUtil.toJson(taskResultRsp));
            // A null response, including one from a ServiceException in handleTaskResultReq,
            // counts as DOING and is retried.
            status = ThresholdEnum.TaskStatus.getByValue(Optional.ofNullable(taskResultRsp)
                    .map(TaskResultRsp::getResult)
                    .orElse(ThresholdEnum.TaskStatus.DOING.getValue()));
            if (!ThresholdEnum.TaskStatus.DOING.equals(status) || retryTime > RETRY_MAX_TIMES) {
                break;
            }
            try {
                TimeUnit.SECONDS.sleep(RETRY_INTERVAL);
            } catch (InterruptedException ie) {
                LOGGER.warn("interrupt exception occurred while retrying", ie);
                Thread.currentThread().interrupt();
                // Forcing the counter past the limit sends an interrupted poll to the timeout
                // branch.
                retryTime = RETRY_MAX_TIMES + 1;
                break;
            }
            LOGGER.warn("[WARN] retry to query task {} status ...... {}.", taskId, retryTime);
        } while (true);
        // Timeout overwrites the DOING status of every element still in the group's list.
        if (retryTime > RETRY_MAX_TIMES) {
            LOGGER.error("[ERROR] retry to query task {} reached max times {}", taskId, RETRY_MAX_TIMES);
            LOGGER.error("[ERROR] task {} is timeout.", taskId);
            //将所有doing的任务更新为 timeout
            req.getNeUuidList().forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(),
                    o, ThresholdEnum.ThresholdStatus.TASK_TIMEOUT.getValue()));
        } else {
            // Any non-DOING status takes this branch, whatever its name; per-element failure comes
            // only from errList, and elements not listed there are marked SUCCESS.
            LOGGER.warn("[WARN] the status of task {} is {}", taskId, status.getName());
            List<SubhealthErrorInfo> errInfoList = Optional.ofNullable(taskResultRsp)
                    .map(TaskResultRsp::getErrList)
                    .orElse(Collections.emptyList());
            LOGGER.info("[INFO] errInfoList is {}.", JsonUtil.toJson(errInfoList));
            //根据errInfoList的错误返回码情况，更新网元阈值下发状态
            errInfoList.forEach(o -> {
                neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(), o.getObjUuid(), o.getErrCode());
                // Drops failed elements from the shared list so that the SUCCESS pass covers only
                // the rest.
                req.getNeUuidList().remove(o.getObjUuid());
            });
            // 对于成功的网元，更新其阈值下发状态为成功
            req.getNeUuidList().forEach(o -> neThresholdStatusDao.updateThresholdStatusByNeUuid(req.getType(),
                    o, ThresholdEnum.ThresholdStatus.SUCCESS.getValue()));
        }
    }

    /**
     * Turns a ServiceException into null, which the polling loop treats as DOING.
     */
    private TaskResultRsp handleTaskResultReq(TaskResultReq taskResultReq, String ownerType, String groupInfo) {
        try {
            return NESubhealthThresholdService.handleTaskResultReq(ownerType, groupInfo, taskResultReq);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] rest interface error", e);
            return null;
        }
    }

    /**
     * Builds a fresh shake request on every poll, so each retry resends the group's UUIDs with the
     * scaled emergency threshold.
     */
    private TaskResultRsp handleShakeTaskResultReq(NESubhealthThresholdReq req, String ownerType, String groupInfo) {
        try {
            PowershakeThresholdReq powershakeThresholdReq = new PowershakeThresholdReq();
            powershakeThresholdReq.setUuidList(req.getNeUuidList());
            // Only the emergency value is sent as the power-shake threshold; the scaled subhealth
            // value is not part of this request.
            powershakeThresholdReq.setPowershakeThreshold(req.getEmergencyThreshold());
            return NESubhealthThresholdService.handleShakeTaskResultReq(ownerType, groupInfo, powershakeThresholdReq);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] rest interface error", e);
            return null;
        }
    }
}

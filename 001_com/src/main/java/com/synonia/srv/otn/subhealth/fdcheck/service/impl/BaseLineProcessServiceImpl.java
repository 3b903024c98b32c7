/*
 * Schedules OTDR baseline detections for fibers and collects their results, with all progress kept
 * in fiber base event status rows. processBaseLine reads one baseline cycle of fiber links. For
 * each fiber it inserts a new pending row, skips a fiber whose result is still pending, or detects
 * again when the last run did not succeed or a fault showed in the prior six hours.
 * queryDetectEventResult later resolves pending rows into success, which builds the baseline and
 * clears compensation, or failure, which may queue compensation. startCompensationTask retries
 * only a failed row whose fiber is now healthy.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.fdcheck.constant.EventConstant;
import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultEventItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;
import com.synonia.srv.otn.subhealth.fdcheck.model.PeriodTimeModel;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineHandleService;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineProcessService;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.QueryFiberLinkService;
import com.synonia.srv.otn.subhealth.fdcheck.util.BaselineHelper;
import com.synonia.srv.otn.subhealth.fdcheck.util.FDCheckUtil;
import com.synonia.srv.otn.subhealth.fdcheck.util.LocalDateTimeUtil;
import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.analyzer.srv.otn.subhealth.fdcheck.service.CompensationService;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberBaseEventStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 基线拨测结果处理service实现类
 */
@Service("baseLineProcessServiceImpl")
public class BaseLineProcessServiceImpl implements BaseLineProcessService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(BaseLineProcessServiceImpl.class);
    /**
     * Used both for the whole-cycle fiber query and for per-fiber health lookups over a given time
     * window.
     */
    @Autowired
    @Qualifier("queryFiberLinkServiceImpl")
    private QueryFiberLinkService queryFiberLinkService;
    /**
     * Holds the per-fiber baseline status rows; they are read by resource instance id and
     * batch-updated by SOR id.
     */
    @Autowired
    @Qualifier("fiberBaseEventStatusDao")
    private FiberBaseEventStatusDao fiberBaseEventStatusDao;
    /**
     * Starts baseline detections, which return a task SOR id, and later queries each detection's
     * result by that SOR id.
     */
    @Autowired
    @Qualifier("fdDetectService")
    private FDDetectService fdDetectService;
    @Autowired
    @Qualifier("baseLineHandleServiceImpl")
    private BaseLineHandleService baseLineHandleService;
    /**
     * Retry queue for baseline detections; entries are cleared on success, on non-retryable
     * failure and on unusable results.
     */
    @Autowired
    @Qualifier("compensationService")
    private CompensationService compensationTask;
    @Autowired
    @Qualifier("basePeriodService")
    private BasePeriodService basePeriodService;

    /**
     * 处理基线拨测任务
     *
     * @return 下发成功结果
     * @throws ServiceException Service Exception
     */
    @Override
    public Boolean processBaseLine() throws ServiceException {
        // 基线的周期特殊处理
        Period period = basePeriodService.getBasePeriod(true);
        // The same window also supplies the period later passed into the six-hour fault check for
        // each fiber.
        PeriodTimeModel periodTimeModel = BaselineHelper.generatePeriodTime(period);
        LOGGER.warn("Query one cycle Fiber links , time range: {} - {}", periodTimeModel.getStartTime(), periodTimeModel.getEndTime());
        List<Map<String, Object>> fiberLinks = queryFiberLinkService.queryOneCycleFiberLinks(periodTimeModel);
        LOGGER.warn("One cycle healthy fiberLinks size: [{}]", fiberLinks.size());
        // An empty cycle returns false without starting any detection.
        if (CollectionUtils.isEmpty(fiberLinks)) {
            return false;
        }

        List<FiberBaseEventStatus> fiberStatusList = BaselineHelper.parseModelsFromFiberMaps(fiberLinks, periodTimeModel);
        if (CollectionUtils.isEmpty(fiberStatusList)) {
            return false;
        }

        // Returns true once the fibers are processed, even if some individual detections failed to
        // start.
        processFibersBaseLine(fiberStatusList, periodTimeModel);
        return true;
    }

    /**
     * 处理链路基线拨测任务
     *
     * @param fiberStatusList 链路基线状态列表
     * @throws ServiceException Service Exception
     */
    private void processFibersBaseLine(List<FiberBaseEventStatus> fiberStatusList, PeriodTimeModel periodTimeModel)
            throws ServiceException {
        // Ids are gathered so the existing rows come back in one DAO call instead of one query per
        // fiber.
        List<String> healthResIns = fiberStatusList.stream().map(FiberBaseEventStatus::getResInsId)
                .collect(Collectors.toList());
        Map<String, FiberBaseEventStatus> existFiberMap = getExistBaselineMap(healthResIns);

        // Each fiber falls into one of three cases: it is pending and skipped, it already has a
        // row and may be re-detected, or it has no row and gets a first detection.
        for (FiberBaseEventStatus fiberBaseEventStatus : fiberStatusList) {
            String resInsId = fiberBaseEventStatus.getResInsId();
            if (existFiberMap.containsKey(resInsId)) {
                FiberBaseEventStatus existFiberStatus = existFiberMap.get(resInsId);
                // 上次拨测结果尚未获取，跳过
                if (EventConstant.EVENT_STATUS.HAVE_NOT_GET_RESULT.getValue().equals(existFiberStatus.getEventStatus())) {
                    continue;
                }
                // Rows in any other status, such as success or failed, go through the fault check
                // before any new detection.
                handleUpdateBaseLine(fiberBaseEventStatus, periodTimeModel.getPeriod(), existFiberStatus);
            } else {
                // A fiber with no status row yet gets its first baseline detection here.
                generateBaseLine(fiberBaseEventStatus);
            }
        }
    }

    /**
     * 返回结果集的Map结构
     *
     * @param healthResIns 已有结果的链路id
     * @return 已有的数据状态的结果集
     */
    private Map<String, FiberBaseEventStatus> getExistBaselineMap(List<String> healthResIns) {
        List<FiberBaseEventStatus> existRes = fiberBaseEventStatusDao.selectExistResInList(healthResIns);
        if (CollectionUtils.isEmpty(existRes)) {
            return Collections.emptyMap();
        }

        // The merge function keeps the first row when a resource id repeats, so toMap does not
        // throw IllegalStateException on duplicate keys.
        return existRes.stream()
                .collect(Collectors.toMap(FiberBaseEventStatus::getResInsId, Function.identity(), (x, y) -> x));
    }

    /**
     * 生成基线拨测任务
     *
     * @param fiberBaseEventStatus 基线拨测结果
     * @throws ServiceException service exception
     */
    private void generateBaseLine(FiberBaseEventStatus fiberBaseEventStatus) throws ServiceException {
        String resInsId = fiberBaseEventStatus.getResInsId();
        LOGGER.warn("resInsId {} start to generate base line.", resInsId);
        FDDetectTaskItem fdDetectTaskItem = fdDetectService.startDetectForBaseLine(resInsId);
        LOGGER.warn("[OTDR] OTDR fdDetect, fiber resInsId: {},  result: {}", resInsId, JsonUtil.toJson(fdDetectTaskItem));
        // If the start fails, no row is inserted, so the next cycle treats this fiber as new and
        // tries again.
        if (startDetectSuccess(fdDetectTaskItem)) {
            // The pending status makes processFibersBaseLine skip this fiber until
            // queryDetectEventResult resolves it. The stored SOR id links the later result back to
            // this row.
            fiberBaseEventStatus.setEventStatus(EventConstant.EVENT_STATUS.HAVE_NOT_GET_RESULT.getValue());
            fiberBaseEventStatus.setSorId(fdDetectTaskItem.getTaskSorID());
            fiberBaseEventStatus.setCreateTime(System.currentTimeMillis());
            // Update time is what the one-hour timeout in handleUnfinishedDetect measures from.
            fiberBaseEventStatus.setUpdateTime(System.currentTimeMillis());
            fiberBaseEventStatusDao.insert(fiberBaseEventStatus);
        }
    }

    /**
     * 处理基线数据的更新
     *
     * @param fiberBaseEventStatus 基线拨测结果
     * @param period               周期
     * @param existFiberStatus     数据库中已有的基线状态
     * @throws ServiceException service exception
     */
    private void handleUpdateBaseLine(FiberBaseEventStatus fiberBaseEventStatus, long period,
                                      FiberBaseEventStatus existFiberStatus)
            throws ServiceException {
        String resInsId = fiberBaseEventStatus.getResInsId();
        // Checked before the status test, so a fault query runs even for fibers whose last run
        // succeeded.
        boolean appearedFault = judgeWhetherAppearedFault(fiberBaseEventStatus, period);
        // 如果上次获取的结果为成功，并且这次没有出现故障或者亚健康，则不进行处理
        if (!appearedFault
                && EventConstant.EVENT_STATUS.EVENT_SUCCESS.getValue().equals(existFiberStatus.getEventStatus())) {
            LOGGER.warn("resInsId: {}, has not appeared fault or subhealth, and lastest detect status is {}",
                    resInsId,
                    existFiberStatus.getEventStatus());
            return;
        }
        LOGGER.warn("fiber : {} last detect fail or fiber appeared fault, so need to continue detect...", resInsId);
        // 如果链路出现异常，则基线拨测，更新基线拨测记录中的otdrId，event状态更新
        FDDetectTaskItem fdDetectTaskItem = fdDetectService.startDetectForBaseLine(resInsId);
        if (Objects.isNull(fdDetectTaskItem)) {
            LOGGER.warn("Need to update fdDetect , but start detect result is null, fiber resInsId: {}", resInsId);
            return;
        }
        // A non-null result with a non-zero code leaves the existing row unchanged, so the fiber
        // is reconsidered next cycle.
        if (startDetectSuccess(fdDetectTaskItem)) {
            fiberBaseEventStatus.setEventStatus(EventConstant.EVENT_STATUS.HAVE_NOT_GET_RESULT.getValue());
            fiberBaseEventStatus.setSorId(fdDetectTaskItem.getTaskSorID());
            fiberBaseEventStatus.setUpdateTime(System.currentTimeMillis());
            // The row already exists, so it is updated in place rather than inserted; it returns
            // to pending with the new SOR id.
            fiberBaseEventStatusDao.updateStatus(fiberBaseEventStatus);
        }
    }

    /**
     * 判断SOR下发是否成功
     *
     * @param fdDetectTaskItem item
     * @return 是否下发成功
     */
    private boolean startDetectSuccess(FDDetectTaskItem fdDetectTaskItem) {
        // 如果是空判为失败；为0说明操作成功，否则为失败
        return Objects.nonNull(fdDetectTaskItem) && 0L == fdDetectTaskItem.getResult();
    }

    /**
     * 判断最近6小时内链路是否出现故障或者亚健康
     *
     * @param fiberBaseEventStatus 光纤基线拨测结果
     * @param period               周期
     * @return 是否出现了故障或者亚健康
     * @throws ServiceException service exception
     */
    private boolean judgeWhetherAppearedFault(FiberBaseEventStatus fiberBaseEventStatus, long period)
            throws ServiceException {
        boolean appearedFault = false;
        String resInsId = fiberBaseEventStatus.getResInsId();
        // The window ends at the status's own time rather than at the current clock.
        Long endTime = fiberBaseEventStatus.getTime();
        // Six hours is 21,600,000 ms; for example, an end time of 1,000,000,000,000 gives a start
        // of 999,978,400,000.
        Long sixHoursAgoTime = endTime - (6 * 60 * 60 * 1000);
        // 判断最近6个小时是否有链路发生故障或者亚健康
        PeriodTimeModel periodTimeModel = PeriodTimeModel.builder().startTime(sixHoursAgoTime).endTime(endTime)
                .period(period).build();
        List<Map<String, Object>> fiberLinks = queryFiberLinkService.queryLatestFiberLinksByResIns(resInsId,
                periodTimeModel);
        for (Map<String, Object> fiberlinkMap : fiberLinks) {
            // The column value goes through String and Double so that text or numeric forms both
            // parse; a value like "2.0" becomes 2 after truncation.
            int healthStatus = (int) Double
                    .parseDouble(String.valueOf(fiberlinkMap.get(FiberLink.HEALTH_STATUS.getColumnName())));
            // Any record worse than HEALTHY counts, and the loop stops at the first one; an empty
            // result leaves the answer false.
            if (healthStatus > HealthStatus.HEALTHY.getValue()) {
                appearedFault = true;
                break;
            }
        }
        return appearedFault;
    }

    /**
     * 查询 完成otdr拨测事件结果
     *
     * @throws ServiceException service exception
     */
    @Override
    public void queryDetectEventResult() throws ServiceException {
        // Only rows still waiting for a detection result are polled here.
        List<FiberBaseEventStatus> fiberStatusList = fiberBaseEventStatusDao.selectHaveNotGotResults();
        if (CollectionUtils.isEmpty(fiberStatusList)) {
            LOGGER.warn("[queryDetectEventResult] No targeted fibers found");
            return;
        }
        // 查询otdr拨测结果
        handleUnfinishedDetect(fiberStatusList);
    }

    /**
     * 检测结果处理
     *
     * @param failedSorIds          失败的SOR ID
     * @param successedResults      成功的拨测结果
     * @param sorToFiberResMap      SOR ID与光纤资源id的映射关系
     * @param needCompensationResIds 需要补拨测的id
     * @throws ServiceException
     */
    private void handleDetectResult(List<String> failedSorIds, List<FiberBaseEventResult> successedResults,
                                    Map<String, String> sorToFiberResMap, List<String> needCompensationResIds) 
        throws ServiceException {
        for (Map.Entry<String, String> entry : sorToFiberResMap.entrySet()) {
            String sorId = entry.getKey();
            // The value equals entry.getValue(); it is looked up again by key.
            String fiberResId = sorToFiberResMap.get(sorId);
            // A failed query yields null and the SOR stays pending, so it is polled again next
            // time until the one-hour timeout marks it failed.
            FDDetectResult detectResult = queryDetectResult(sorId);
            if (Objects.isNull(detectResult)) {
                continue;
            }
            LOGGER.warn("sorId: {} , detectResult is {}", sorId, JsonUtil.toJson(detectResult));
            List<FDDetectResultItem> resultItems = detectResult.getDetectResultItems();
            // Zero items or more than one item is treated as unusable. Compensation is cleared,
            // but the status is not changed, so the row waits for the timeout.
            if (CollectionUtil.isEmpty(resultItems) || resultItems.size() != 1) {
                // 清空补拨任务
                compensationTask.clearCompensationForBaseLine(fiberResId);
                LOGGER.warn("[handleDetectResult] fd detect result, resultItems: {}", JsonUtil.toJson(resultItems));
                continue;
            }
            // 仅有一条检测结果
            FDDetectResultItem resultItem = resultItems.get(0);
            // Failures are recorded into failedSorIds and needCompensationResIds inside the call;
            // only successes come back as a list.
            List<FiberBaseEventResult> successResult = handleEffectedDetectResult(resultItem, failedSorIds,
                    sorToFiberResMap, needCompensationResIds);
            if (CollectionUtils.isNotEmpty(successResult)) {
                successedResults.addAll(successResult);
            }
        }
    }

    /**
     * 查询检测结果
     *
     * @param sorId sorId
     * @return 查询结果
     */
    private FDDetectResult queryDetectResult(String sorId) {
        // The exception is swallowed so that one bad SOR does not abort the loop over the
        // remaining SORs.
        try {
            return fdDetectService.queryDetectResult(sorId);
        } catch (ServiceException e) {
            LOGGER.error("Query detect result failed, sorId: {}", sorId);
            return null;
        }
    }

    /**
     * 处理拨测成功的结果
     *
     * @param successedResults 拨测成功的基线结果
     * @param sorToFiberResMap SOR ID与光纤资源id的映射关系
     */
    private void handleDetectSuccessed(List<FiberBaseEventResult> successedResults,
                                       Map<String, String> sorToFiberResMap) {
        // 成功才进行基线生成
        if (CollectionUtils.isNotEmpty(successedResults)) {
            // Distinct is needed because one SOR can contribute several event results.
            List<String> successedSorIds = successedResults.stream()
                    .map(FDDetectEventItem::getSorID).distinct().collect(Collectors.toList());
            // Rows are marked successful before the baseline is built from the event results.
            fiberBaseEventStatusDao.updateFiberBaseLineStatus(successedSorIds,
                    EventConstant.EVENT_STATUS.EVENT_SUCCESS.getValue(), System.currentTimeMillis());
            baseLineHandleService.handleBaselineResult(successedSorIds, successedResults);
            // Each SOR id is mapped back to its fiber id to clear that fiber's compensation entry.
            successedSorIds.forEach(sorId -> compensationTask.clearCompensationForBaseLine(sorToFiberResMap.get(sorId)));
        }
    }

    /**
     * 处理拨测失败的结果
     *
     * @param failedSorIds          拨测失败的SOR ID
     * @param needCompensationResIds 需要补拨测的id
     */
    private void handleDetectFailed(List<String> failedSorIds,
                                    List<String> needCompensationResIds) {
        // The list holds both timed-out SORs and SORs whose detection reported failure.
        fiberBaseEventStatusDao.updateFiberBaseLineStatus(failedSorIds,
                EventConstant.EVENT_STATUS.EVENT_FAILED.getValue(), System.currentTimeMillis());
        // Only fibers whose error code allows a retry are queued; other failures have already had
        // their compensation cleared.
        needCompensationResIds.forEach(fiberResInsId -> {
            compensationTask.addCompensationTask(fiberResInsId, FDCheckConstant.FdDestType.BASE_LINE);
        });
    }

    /**
     * 处理未完成的拨测
     *
     * @param fiberStatusList 光纤基线拨测结果
     * @throws ServiceException 拨测异常结果
     */
    private void handleUnfinishedDetect(List<FiberBaseEventStatus> fiberStatusList)
            throws ServiceException {
        // Both collections are filled in stages: timed-out SORs first, then failed results
        // appended inside handleDetectResult.
        List<String> failedSorIds = new ArrayList<>(fiberStatusList.size());
        Map<String, String> sorToFiberResMap = new HashMap<>(fiberStatusList.size());

        // 过滤超时的，保存有效任务
        for (FiberBaseEventStatus fiberBaseEventStatus : fiberStatusList) {
            String sorId = fiberBaseEventStatus.getSorId();
            // The timeout is measured from the status's update time. Timed-out tasks are marked failed
            // without querying their result, and they are not queued for compensation.
            if (LocalDateTimeUtil.isOverTimeOneHour(fiberBaseEventStatus.getUpdateTime(), System.currentTimeMillis())) {
                failedSorIds.add(sorId);
                continue;
            }
            // Only non-timed-out tasks are queried; a repeated SOR id would overwrite the earlier
            // fiber mapping.
            sorToFiberResMap.put(sorId, fiberBaseEventStatus.getResInsId());
        }

        List<FiberBaseEventResult> successedResults = new ArrayList<>(fiberStatusList.size());
        List<String> needCompensationResIds = new ArrayList<>(fiberStatusList.size());
        // Results must be collected before the two updates below, because this call both fills
        // successedResults and adds to failedSorIds.
        handleDetectResult(failedSorIds, successedResults, sorToFiberResMap,
                needCompensationResIds);
        handleDetectSuccessed(successedResults, sorToFiberResMap);
        handleDetectFailed(failedSorIds, needCompensationResIds);
    }

    /**
     * 起始补拨测任务
     *
     * @param resInsId resInsId
     */
    @Override
    public void startCompensationTask(String resInsId) throws ServiceException {
        // A fiber with no status row is never compensated.
        FiberBaseEventStatus fiberBaseEventStatus = fiberBaseEventStatusDao.selectByResInsId(resInsId);
        if (Objects.isNull(fiberBaseEventStatus)) {
            return;
        }
        // 是否能拨测
        if (!canCompensation(fiberBaseEventStatus)) {
            return;
        }
        // 启动基线拨测任务
        FDDetectTaskItem fdDetectTaskItem = fdDetectService.startDetectForBaseLine(resInsId);
        // On failure the row stays failed, so a later compensation call can try again.
        if (!startDetectSuccess(fdDetectTaskItem)) {
            LOGGER.warn("[BaseLine Compensation] fiber start detect failed, fdDetectTaskItem={}", fdDetectTaskItem);
            return;
        }
        // As with the other detection starts, the row returns to pending with the new SOR id and a
        // fresh update time for the timeout.
        fiberBaseEventStatus.setEventStatus(EventConstant.EVENT_STATUS.HAVE_NOT_GET_RESULT.getValue());
        fiberBaseEventStatus.setSorId(fdDetectTaskItem.getTaskSorID());
        fiberBaseEventStatus.setUpdateTime(System.currentTimeMillis());
        fiberBaseEventStatusDao.updateStatus(fiberBaseEventStatus);

    }

    /**
     * 判断拨测任务是否可以补拨测
     *
     * @param fiberBaseEventStatus 基线状态
     * @return 是否能够补拨测
     */
    private Boolean canCompensation(FiberBaseEventStatus fiberBaseEventStatus) throws ServiceException {
        String resInsId = fiberBaseEventStatus.getResInsId();
        // 状态不为拨测失败
        if (!EventConstant.EVENT_STATUS.EVENT_FAILED.getValue().equals(fiberBaseEventStatus.getEventStatus())) {
            LOGGER.warn("[BaseLine Compensation] fiber {} is compensating, but event status is {}", resInsId,
                    fiberBaseEventStatus.getEventStatus());
            return false;
        }
        // 触发基线生成的链路状态必须从劣化现场恢复正常，才进行基线调度。
        Period period = basePeriodService.getBasePeriod(true);
        // Health is checked over the current baseline cycle window, not the six-hour window used
        // by the fault check.
        PeriodTimeModel periodTimeModel = BaselineHelper.generatePeriodTime(period);
        List<Map<String, Object>> fiberDruidInfos = queryFiberLinkService.queryLatestFiberLinksByResIns(resInsId,
                periodTimeModel);
        // With no health data the fiber cannot be shown to have recovered, so compensation is
        // refused.
        if (CollectionUtil.isEmpty(fiberDruidInfos)) {
            return false;
        }
        // Only the first returned record is checked, unlike judgeWhetherAppearedFault, which scans
        // all records. The status must equal HEALTHY exactly.
        Map<String, Object> fiberlinkMap = fiberDruidInfos.get(0);
        int healthStatus = (int) Double
                .parseDouble(String.valueOf(fiberlinkMap.get(FiberLink.HEALTH_STATUS.getColumnName())));
        if (healthStatus != HealthStatus.HEALTHY.getValue()) {
            LOGGER.warn("[BaseLine Compensation] fiber {} is compensating, but health status is {}", resInsId,
                    healthStatus);
            return false;
        }
        return true;
    }

    /**
     * 处理有效的检测结果
     *
     * @param resultItem            检测结果详情
     * @param failedSorIds          失败的SOR ID
     * @param sorToFiberResMap      SOR ID与光纤资源id的映射关系
     * @param needCompensationResIds 需要补充拨测的id
     * @return 基线拨测结果的
     */
    private List<FiberBaseEventResult> handleEffectedDetectResult(FDDetectResultItem resultItem, 
                                                                    List<String> failedSorIds,
                                                                    Map<String, String> sorToFiberResMap,     
                                                                    List<String> needCompensationResIds) {
        String sorId = resultItem.getFddSorID();
        String fiberResId = sorToFiberResMap.get(sorId);
        // Success, failure and any other outcome are told apart by FDCheckUtil. Only the success
        // branch returns data; the others record side effects and return an empty list.
        if (FDCheckUtil.isSuccessResult(resultItem)) {
            List<FDDetectResultEventItem> eventItems = resultItem.getEventItems();
            // The fiber id passed here is the same value held in fiberResId.
            return BaselineHelper.convertToBaseLineResult(sorId, sorToFiberResMap.get(sorId), eventItems);
        } else if (FDCheckUtil.isFailedResult(resultItem)) {
            // A failed SOR is always marked failed. Its fiber is queued for compensation only when
            // the error code allows a retry.
            failedSorIds.add(sorId);
            if (FDCheckUtil.needRetry(resultItem.getErrCode())) {
                needCompensationResIds.add(fiberResId);
            } else {
                // 清空补拨任务
                compensationTask.clearCompensationForBaseLine(fiberResId);
            }
        } else {
            // 清空补拨任务
            compensationTask.clearCompensationForBaseLine(fiberResId);
            // An outcome that is neither success nor failure leaves the row pending, so it will be
            // marked failed once the one-hour timeout passes.
            LOGGER.warn("Get fd result from netstar error, resultItem: {}", JsonUtil.toJson(resultItem));
        }
        return Collections.emptyList();
    }
}

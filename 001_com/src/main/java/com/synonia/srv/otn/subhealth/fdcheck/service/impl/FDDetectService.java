/*
 * Starts FD detection for a fiber resource instance, records the started task through the DAO, and
 * later polls tasks still in STARTING status until each ends as success or failure. Both start
 * methods first run preCheckForDetect to turn the instance's OSC TTP port and card into a start
 * request, then send it through the inherited startDetectTask. Only startDetectTask blocks a
 * duplicate and stores the task. updateStartingTask pages through every STARTING task and, for
 * each, queries its result and passes it to the success, failure or retry-counting handler; retry
 * counts are held by FDDetectScheduleTask per sorID. The query methods read one task row and its
 * stored events into a detail response.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultEventItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartReq;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskSelector;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDPreCheckResult;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineHandleService;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IFDDetectService;
import com.synonia.srv.otn.subhealth.fdcheck.task.FDDetectScheduleTask;
import com.synonia.srv.otn.subhealth.fdcheck.util.FDCheckUtil;
import com.huawei.analyzer.srv.otn.subhealth.fdcheck.service.CompensationService;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FDDetectDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailDto;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.SystemLogUtils;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("fdDetectService")
@PropertySource(value = "classpath:subhealth.properties", ignoreResourceNotFound = true)
public class FDDetectService extends BaseFDDetectService implements IFDDetectService {

    public static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(FDDetectService.class);

    /**
     * Caps how many older tasks of one detectID getOldDetectTaskSorIDs returns, and so how many
     * are deleted, per pruning pass.
     */
    private static final int PAGE_SIZE = 10;

    @Autowired
    @Qualifier ("fdDetectDao")
    private FDDetectDao fdDetectDao;

    @Autowired
    @Qualifier ("baseLineHandleServiceImpl")
    private BaseLineHandleService baseLineHandleService;

    @Autowired
    @Qualifier ("compensationService")
    private CompensationService compensationTask;

    /**
     * The property value is split on commas into a list of card type strings, with the literal
     * list used when the property is absent; it is passed with defaultPatternCards to
     * converFDDetectStartReq.
     */
    @Value("#{'${projector.pattern.cards:TN11AST2,TN51AST2,TNF1AST4,TNG2AST2,TNF1AST4,TMB1AST2}'.split(',')}")
    private List<String> projectorPatternCards;

    @Value("#{'${default.pattern.cards:TN12ST2,TMP1ON32,TMP1ON32P}'.split(',')}")
    private List<String> defaultPatternCards;

    @Override
    public FDDetectTaskResp startDetectTask(String resInsId) throws ServiceException {
        LOGGER.warn("[CommonInfo]: the fiberResInsId[{}] start FD detect.", resInsId);
        //1.前置检查，CardType是否配置
        FDPreCheckResult preCheckResult = preCheckForDetect(resInsId);

        if (Objects.nonNull(preCheckResult.getFdDetectTaskResp())) {
            return preCheckResult.getFdDetectTaskResp();
        }

        FDDetectStartReq fdDetectReq = preCheckResult.getFdDetectReq();

        String portFDN = preCheckResult.getPortFDN();

        //一台设备、槽位、端口下只能存在一个FD检测记录，正在启动中的不允许重复下发
        FDDetectStartItem detectItem = fdDetectReq.getFdDetectStartItems().get(0);
        // Key for one device port, for example NE 5, slot 3, port 1 gives "5-3-1"; only the first
        // start item is used to build it.
        String detectID = detectItem.getNeID() + "-" + detectItem.getSlotID() + "-" + detectItem.getPortID();
        // A task still STARTING on the same key blocks a second send, and the existing task is
        // returned with DETECT_START_DOING.
        FDDetectTaskDto fdDetectTask = findOneStartingDetectTask(detectID);
        if (fdDetectTask != null) {
            LOGGER.error("[ERROR]:the detectTask[{}] starting,the portFDN is {}.pls try later.", detectID, portFDN);
            return FDCheckUtil.createFDDetectResp(FDCheckConstant.ERROR_CODE.DETECT_START_DOING, fdDetectTask);
        }

        //2.下发FD检测
        try {
            FDDetectTaskInfo taskInfo = super.startDetectTask(fdDetectReq);
            if (taskInfo == null || CollectionUtil.isEmpty(taskInfo.getFDDetectTaskItems())) {
                LOGGER.error("[ERROR]:the detectTask[{}] start failed, no result return,the portFDN is {}.",
                        detectID, portFDN);
                return FDCheckUtil.createFDDetectResp(FDCheckConstant.ERROR_CODE.DETECT_START_FAILED, null);
            }

            FDDetectTaskItem taskItem = taskInfo.getFDDetectTaskItems().get(0);
            FDDetectTaskDto detectTask = FDCheckUtil.converFDDetectTask(taskItem, detectID, resInsId);

            // The row is inserted before its status is checked, so a task that did not come back
            // as STARTING is still stored even though the caller gets DETECT_START_FAILED.
            fdDetectDao.insertFDDetectTask(detectTask);
            LOGGER.warn("[CommonInfo]: the detect[{}] start success,the portFDN is {}.",
                    detectID, portFDN);

            if (detectTask.getStatus() ==
                    FDCheckConstant.TASK_STATUS.STARTING.getValue()) {
                return FDCheckUtil.createFDDetectResp(FDCheckConstant.ERROR_CODE.DETECT_START_SUCCESS,
                        detectTask);
            }
            return FDCheckUtil.createFDDetectResp(FDCheckConstant.ERROR_CODE.DETECT_START_FAILED,
                    detectTask);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]:the detectTask[{}] start failed,the portFDN is {}.", detectID, portFDN);
            return FDCheckUtil.createFDDetectResp(FDCheckConstant.ERROR_CODE.DETECT_START_FAILED, null);
        }
    }

    /**
     * Fills the result with either an error response or a start request; callers must check the
     * response first, because the request is left unset on error. The port FDN is set before any
     * check so callers can log it either way.
     */
    private FDPreCheckResult preCheckForDetect(String resInsId) throws ServiceException {
        FDPreCheckResult result = new FDPreCheckResult();
        Map<String, String> oscTtp = FDCheckUtil.getAOscTtp(resInsId);
        String portFDN = oscTtp.get(FDCheckConstant.OSCTTP_NATIVE_ID);
        result.setPortFDN(portFDN);
        LOGGER.warn("portFDN: {}", portFDN);
        String cardFDN = oscTtp.get(FDCheckConstant.OSCTTP_CARDID);
        String cardType = FDCheckUtil.converCardType(cardFDN);
        // Any missing port FDN, card FDN or card type that cannot be converted gives
        // DETECT_START_FDNERROR.
        if (portFDN == null || cardFDN == null || cardType == null) {
            result.setFdDetectTaskResp(FDCheckUtil.createFDDetectResp(
                    FDCheckConstant.ERROR_CODE.DETECT_START_FDNERROR, null));
            return result;
        }
        LOGGER.warn("[CommonInfo]:the fiberResInsId[{}]'s oscttpFDN is [{}] and oscttpCardType is [{}] .",
                resInsId, portFDN, cardType);

        FDDetectStartReq fdDetectReq = FDCheckUtil.converFDDetectStartReq(portFDN, cardType,
                projectorPatternCards, defaultPatternCards);
        // A null request or one without start items means the card type is not supported by the
        // configured card lists.
        if (fdDetectReq == null || CollectionUtil.isEmpty(fdDetectReq.getFdDetectStartItems())) {
            result.setFdDetectTaskResp(FDCheckUtil.createFDDetectResp(
                    FDCheckConstant.ERROR_CODE.DETECT_START_NOTSUPPORTEDOSCCARD, null));
            return result;
        }
        result.setFdDetectReq(fdDetectReq);
        return result;
    }

    /**
     * Returns the first STARTING task with this detectID, or null; one row is read because a
     * single match is enough to block a new start.
     */
    private FDDetectTaskDto findOneStartingDetectTask(String detectID) {
        FDDetectTaskSelector selector = new FDDetectTaskSelector();
        selector.setDetectID(detectID);

        List<Integer> statuss = new ArrayList<>(1);
        statuss.add(FDCheckConstant.TASK_STATUS.STARTING.getValue());
        selector.setStatus(statuss);
        selector.setStartRow(0);
        selector.setPageSize(1);
        List<FDDetectTaskDto> fdDetectTasks = fdDetectDao.queryTaskInfo(selector);

        if (CollectionUtil.isEmpty(fdDetectTasks)) {
            return null;
        }

        return fdDetectTasks.get(0);
    }

    @Override
    public void updateStartingTask() throws ServiceException {
        LOGGER.warn("[CommonInfo]:updateStartingTask begin.");
        List<FDDetectTaskDto> allStartingTasks = getAllStartingTasks();
        if (CollectionUtil.isEmpty(allStartingTasks)) {
            LOGGER.warn("[CommonInfo]:no starting task need update.");
            return;
        }

        for (FDDetectTaskDto fdDetectTask : allStartingTasks) {
            updateOneStartingTask(fdDetectTask);
        }
    }

    /**
     * Gathers every STARTING task in pages ordered by startTime ascending; synchronized on this
     * service so two callers do not page through the table at the same time.
     */
    private synchronized List<FDDetectTaskDto> getAllStartingTasks() {
        LOGGER.warn("[CommonInfo]:getAllStartingTasks begin.");

        List<FDDetectTaskDto> allStartingTasks = new ArrayList<>();
        int startRow = 0;
        int size;
        do {
            LOGGER.warn("[CommonInfo]:query detectTasks. the startRow is {}", startRow);

            FDDetectTaskSelector selector = new FDDetectTaskSelector();
            selector.setOrderKey("startTime");
            selector.setOrderType("ASC");

            List<Integer> statuss = new ArrayList<>(1);
            statuss.add(FDCheckConstant.TASK_STATUS.STARTING.getValue());
            selector.setStatus(statuss);
            selector.setStartRow(startRow);
            selector.setPageSize(FDCheckConstant.QUERY_SIZE_MAX);
            List<FDDetectTaskDto> detectTasks = fdDetectDao.queryTaskInfo(selector);
            if (!CollectionUtil.isEmpty(detectTasks)) {
                allStartingTasks.addAll(detectTasks);
            }

            // A full page means more rows may follow: with page size N, a first page of N rows
            // leads to a query from row N, and a shorter page ends the loop. When the total is an
            // exact multiple of N, one last query returns nothing.
            size = detectTasks.size();
            startRow += FDCheckConstant.QUERY_SIZE_MAX;
        } while (size >= FDCheckConstant.QUERY_SIZE_MAX);

        LOGGER.warn("[CommonInfo]:allStartingTasks.size() is {}", allStartingTasks.size());
        return allStartingTasks;
    }

    /**
     * Settles one STARTING task from its queried result, then always prunes old tasks of the same
     * detectID in the finally block, whatever the outcome.
     */
    private void updateOneStartingTask(FDDetectTaskDto fdDetectTask) {
        try {
            //查询检测任务的检测结果
            FDDetectResult detectResult = super.queryDetectResult(fdDetectTask.getSorID());
            List<FDDetectResultItem> resultItems = detectResult.getDetectResultItems();
            // Anything but exactly one result item counts as one failed attempt for this sorID;
            // only when FDDetectScheduleTask reports the limit reached is the task marked FAILED,
            // its count removed and a failure log written.
            if (CollectionUtil.isEmpty(resultItems) || resultItems.size() != 1) {
                LOGGER.warn("[CommonInfo]:query detect task failed and try query again after one minutes.");
                FDDetectScheduleTask.addTaskOneFailedSize(fdDetectTask.getSorID());
                if (FDDetectScheduleTask.isTaskFailed(fdDetectTask.getSorID())) {
                    fdDetectDao.updateTaskStatus(fdDetectTask.getSorID(),
                            FDCheckConstant.TASK_STATUS.FAILED.getValue(), null, null);
                    FDDetectScheduleTask.removeTaskFailedSize(fdDetectTask.getSorID());

                    addDetectSystemLog(fdDetectTask.getResInsId(), false);
                }
                // View compensation is cleared on every such attempt, whether or not the task was
                // marked failed yet.
                compensationTask.clearCompensationForView(fdDetectTask.getResInsId());

                return;
            }

            FDDetectResultItem resultItem = resultItems.get(0);
            //检测成功
            if (FDCheckUtil.isSuccessResult(resultItem)) {
                handleSuccessed(fdDetectTask, resultItem);
            } else if (FDCheckUtil.isFailedResult(resultItem)) {
                handleFailed(fdDetectTask, resultItem);
            } else {
                // A result that is neither success nor failure counts as another failed attempt,
                // and compensation is cleared here because handleAddFailed does not do it.
                handleAddFailed(fdDetectTask, resultItem);
                compensationTask.clearCompensationForView(fdDetectTask.getResInsId());
            }
        } catch (ServiceException e) {
            // Same counting as an empty result, but a task that reaches the limit also stores
            // DETECT_QUERY_FAILED as its error code, and compensation is not cleared on this path.
            // This catch also gets a ServiceException thrown by handleSuccessed.
            LOGGER.warn("[CommonInfo]:query detect result error. the errorMsg is {}", e.getMessage());
            FDDetectScheduleTask.addTaskOneFailedSize(fdDetectTask.getSorID());
            if (FDDetectScheduleTask.isTaskFailed(fdDetectTask.getSorID())) {
                fdDetectDao.updateTaskStatus(fdDetectTask.getSorID(),
                        FDCheckConstant.TASK_STATUS.FAILED.getValue(), null,
                        FDCheckConstant.ERROR_CODE.DETECT_QUERY_FAILED.getValue());
                FDDetectScheduleTask.removeTaskFailedSize(fdDetectTask.getSorID());

                addDetectSystemLog(fdDetectTask.getResInsId(), false);
            }
        } finally {
            // Events are deleted before their task rows, both by the same sorIDs.
            List<String> sorIDs = getOldDetectTaskSorIDs(fdDetectTask.getDetectID());
            if (!CollectionUtil.isEmpty(sorIDs)) {
                fdDetectDao.deleteDetectEvent(sorIDs);
                fdDetectDao.deleteDetectTask(sorIDs);
            }
        }
    }

    /**
     * Edits the result's event list in place, dropping FIBERLINK events and events with no
     * position; it runs before baseline handling and saving, so neither of them sees those events.
     */
    private void removeFiberEvent(FDDetectResultItem resultItem) {
        resultItem.getEventItems()
                .removeIf(eventItem -> FDCheckConstant.EVENTTYPE.FIBERLINK.getValue()
                        .equals(eventItem.getEventType())
                        || StringUtils.isEmpty(eventItem.getPosition()));
    }

    /**
     * Each event is converted with the result's sorID so stored events can be found by sorID
     * later; an empty list inserts nothing.
     */
    private void saveResultEventToDB(FDDetectResultItem resultItem) {
        List<FDDetectResultEventItem> eventItems = resultItem.getEventItems();
        String sorID = resultItem.getFddSorID();
        if (CollectionUtils.isNotEmpty(eventItems)) {
            List<FDDetectEventItem> detectEvents = new ArrayList<>(eventItems.size());
            for (FDDetectResultEventItem eventItem : eventItems) {
                detectEvents.add(FDCheckUtil.converFDDetectEvent(sorID, eventItem));
            }
            fdDetectDao.insertFDDetectEvents(detectEvents);
        }
    }

    /**
     * Newest first, skipping the first DETECT_MAXNUM_DB rows, so the newest tasks are kept. For
     * example, with that limit at K and K+3 tasks for one key, the 3 oldest sorIDs are returned;
     * at most PAGE_SIZE come back per call, and anything beyond waits for a later pass.
     */
    private List<String> getOldDetectTaskSorIDs(String detectID) {
        List<String> sorIDs = new ArrayList<>();

        FDDetectTaskSelector selector = new FDDetectTaskSelector();
        selector.setDetectID(detectID);
        selector.setOrderKey("startTime");
        selector.setOrderType("DESC");
        selector.setStartRow(FDCheckConstant.DETECT_MAXNUM_DB);
        selector.setPageSize(PAGE_SIZE);
        List<FDDetectTaskDto> fdDetectTasks = fdDetectDao.queryTaskInfo(selector);
        if (!CollectionUtil.isEmpty(fdDetectTasks)) {
            for (FDDetectTaskDto fdDetectTask : fdDetectTasks) {
                sorIDs.add(fdDetectTask.getSorID());
            }
        }
        return sorIDs;
    }

    @Override
    public FDDetectDetailResp queryLatestDetectResult(String resInsId, String status)
            throws ServiceException {
        FDDetectTaskSelector selector = new FDDetectTaskSelector();
        selector.setResInsId(resInsId);

        // Status is a comma-separated list of numbers, for example "1,2" becomes [1, 2]; a part
        // that is not a number makes Integer.parseInt throw NumberFormatException. A null or empty
        // status puts no status filter on the query.
        if (!StringUtils.isEmpty(status)) {
            String[] statusArr = status.split(",");
            List<Integer> statusList = new ArrayList<>(statusArr.length);
            for (String statusStr : statusArr) {
                statusList.add(Integer.parseInt(statusStr));
            }
            selector.setStatus(statusList);
        }

        selector.setOrderKey("startTime");
        selector.setOrderType("DESC");

        // Descending startTime with one row gives the newest matching task.
        selector.setStartRow(0);
        selector.setPageSize(1);

        return queryOneDetectResult(selector);
    }

    @Override
    public FDDetectDetailResp queryDetectResultBySorID(String sorID) throws ServiceException {
        FDDetectTaskSelector selector = new FDDetectTaskSelector();
        List<String> sorIDs = new ArrayList<>(1);
        sorIDs.add(sorID);
        selector.setSorIDs(sorIDs);
        selector.setStartRow(0);
        selector.setPageSize(1);

        return queryOneDetectResult(selector);
    }

    /**
     * Only the first row the selector returns is used; no row gives NO_DETECT_RECORD with no
     * detail, otherwise the task and its display events are wrapped with DETECT_QUERY_SUCCESS.
     */
    private FDDetectDetailResp queryOneDetectResult(FDDetectTaskSelector selector) {
        List<FDDetectTaskDto> detectTasks = fdDetectDao.queryTaskInfo(selector);

        if (CollectionUtil.isEmpty(detectTasks)) {
            return FDCheckUtil.createFDDetectDetailResp(FDCheckConstant.ERROR_CODE.NO_DETECT_RECORD,
                    null);
        }

        FDDetectTaskDto detectTask = detectTasks.get(0);

        List<FDDetectEventItem> disPlayEventItems = queryDetectEvent(detectTask.getSorID());

        FDDetectDetailDto detectTaskDetail =
                FDCheckUtil.createFDDetectTaskDetail(detectTask, disPlayEventItems);

        return FDCheckUtil.createFDDetectDetailResp(FDCheckConstant.ERROR_CODE.DETECT_QUERY_SUCCESS,
                detectTaskDetail);
    }

    /**
     * Returns an empty list rather than null when no events are stored, so callers can build the
     * detail without a null check.
     */
    private List<FDDetectEventItem> queryDetectEvent(String sorID) {
        List<FDDetectEventItem> eventItems = fdDetectDao.queryEventInfoBySorID(sorID);
        if (!CollectionUtil.isEmpty(eventItems)) {
            List<FDDetectEventItem> disPlayEventItems = new ArrayList<>(eventItems.size());
            for (FDDetectEventItem eventItem : eventItems) {
                // FIBERLINK events are hidden from the display list, as removeFiberEvent does
                // before saving.
                if (FDCheckConstant.EVENTTYPE.FIBERLINK.getValue()
                        .equals(eventItem.getEventType())) {
                    continue;
                }

                // Events with no position or with -1 as cause or description are logged but still
                // shown.
                if (StringUtils.isEmpty(eventItem.getPosition())
                        || eventItem.getPossibleCause() == -1
                        || eventItem.getAbnormalDescribe() == -1) {
                    LOGGER.error("[CommonInfo]:the info of eventItem[{}] error.pls check it.",
                            eventItem.getEventID());
                }
                disPlayEventItems.add(eventItem);
            }

            return disPlayEventItems;
        }

        return Collections.emptyList();
    }

    /**
     * Reads three localized messages in the system locale and puts the given id into the detail
     * pattern as its first argument.
     */
    public void addDetectSystemLog(String sorID, boolean isSuccessed) {
        Locale loc = SysEnvironment.getLocale();
        String targetObj = ResourceUtil.getMessage("com.synonia.app.fdDetect.manager", loc);
        String operation = ResourceUtil.getMessage("com.synonia.app.fdDetect.queryResult", loc);
        String detail = ResourceUtil.getMessage("com.synonia.app.fdDetect.queryResultDetail", loc);
        SystemLogUtils.writeLogString(LogLevel.MINOR, targetObj, operation,
                MessageFormat.format(detail, sorID),
                isSuccessed ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }


    /**
     * Returns null when the pre-check fails or the send returns no items. Unlike startDetectTask,
     * it does no duplicate check and stores nothing, and a ServiceException from the send reaches
     * the caller.
     */
    @Override
    public FDDetectTaskItem startDetectForBaseLine(String resInsId) throws ServiceException {
        // 1.前置检查，CardType是否配置
        FDPreCheckResult preCheckResult = preCheckForDetect(resInsId);
        if (Objects.nonNull(preCheckResult.getFdDetectTaskResp())) {
            return null;
        }
        FDDetectStartReq fdDetectReq = preCheckResult.getFdDetectReq();

        //2.下发FD检测
        FDDetectTaskInfo taskInfo = super.startDetectTask(fdDetectReq);
        if (taskInfo == null || CollectionUtil.isEmpty(taskInfo.getFDDetectTaskItems())) {
            LOGGER.error("[ERROR]:the baseLine detectTask start failed, no result return,the resInsId is {}.",
                    resInsId);
            return null;
        }
        return taskInfo.getFDDetectTaskItems().get(0);
    }

    /**
     * The order is fixed: fiber events are removed first, then baseline handling runs, then events
     * are saved. If handleWithBaseLine throws, the status stays STARTING and the caller's catch
     * counts a failed attempt.
     */
    private void handleSuccessed(FDDetectTaskDto fdDetectTask, FDDetectResultItem resultItem)
            throws ServiceException {
        removeFiberEvent(resultItem);
        baseLineHandleService.handleWithBaseLine(resultItem, fdDetectTask);
        saveResultEventToDB(resultItem);

        //入库
        fdDetectDao.updateTaskStatus(resultItem.getFddSorID(),
                FDCheckConstant.TASK_STATUS.SUCCESS.getValue(),
                resultItem.getFiberLengthByEventItems(), resultItem.getErrCode());

        addDetectSystemLog(fdDetectTask.getResInsId(), true);
        compensationTask.clearCompensationForView(fdDetectTask.getResInsId());
    }

    /**
     * Marks the task FAILED at once, with no attempt counting, and stores the result's error code.
     * needRetry on that code decides whether to queue a VIEW compensation task or clear the
     * existing one.
     */
    private void handleFailed(FDDetectTaskDto fdDetectTask, FDDetectResultItem resultItem) {
        fdDetectDao.updateTaskStatus(resultItem.getFddSorID(),
                FDCheckConstant.TASK_STATUS.FAILED.getValue(), null, resultItem.getErrCode());
        addDetectSystemLog(fdDetectTask.getResInsId(), false);
        LOGGER.warn("detect failed, resultItem {}", JSONObject.toJSONString(resultItem));
        if (FDCheckUtil.needRetry(resultItem.getErrCode())) {
            compensationTask.addCompensationTask(
                    fdDetectTask.getResInsId(), FDCheckConstant.FdDestType.VIEW);
        } else {
            compensationTask.clearCompensationForView(fdDetectTask.getResInsId());
        }
    }

    /**
     * Uses the same counting as a failed query: a task is marked FAILED only once the limit for
     * its sorID is reached, and the count is then removed so it does not build up.
     */
    private void handleAddFailed(FDDetectTaskDto fdDetectTask, FDDetectResultItem resultItem) {
        FDDetectScheduleTask.addTaskOneFailedSize(resultItem.getFddSorID());
        if (FDDetectScheduleTask.isTaskFailed(resultItem.getFddSorID())) {
            fdDetectDao.updateTaskStatus(resultItem.getFddSorID(),
                    FDCheckConstant.TASK_STATUS.FAILED.getValue(), null,
                    resultItem.getErrCode());
            FDDetectScheduleTask.removeTaskFailedSize(resultItem.getFddSorID());

            addDetectSystemLog(fdDetectTask.getResInsId(), false);
        }
    }
}

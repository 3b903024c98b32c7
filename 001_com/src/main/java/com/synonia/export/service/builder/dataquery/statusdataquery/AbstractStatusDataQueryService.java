/*
 * Runs a status-aware export query. It loads a map from resource instance IDs to handle-status
 * codes from the subclass and narrows that map to the handleStatus value found in the template's
 * ext filter. It then submits an asynchronous OLAP query built by the subclass, polls the task
 * until it succeeds, and returns a paging iterator over the results. Subclasses supply only the
 * request conversion and the status map; submission, task ID checks and polling are fixed here.
 * The narrowed map and the filter flag pass to PageStatusDataQueryResultServiceImpl, which applies
 * the status filter row by row.
 */
package com.synonia.export.service.builder.dataquery.statusdataquery;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataStatusRsp;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataTaskRsp;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataTaskStatus;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.utils.PerfOlapUtil;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * asyncQueryData fixes the order of steps: status map, filter value, request conversion,
 * submission, polling. Subclasses fill in only the two abstract steps.
 */
public abstract class AbstractStatusDataQueryService implements AsyncQueryDataService {

    /**
     * 日志工厂
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(AbstractStatusDataQueryService.class);

    /**
     * 异步查询数据任务ID的key
     */
    private static final String TASK_ID_KEY = "exportId";

    /**
     * 轮询访问异步查询数据任务状态的间隔时间,单位s
     */
    private static final long LOOP_QUERY_STATUS_INTERVAL = 5;

    /**
     * 轮询访问异步查询数据任务状态的最大轮询次数
     */
    private static final long LOOP_QUERY_STATUS_MAX_FREQUENCY = 120;

    /**
     * Key of the status string in each entry of the status response's data list; its value is
     * compared with the getStatus() values of FAILED and SUCCESS.
     */
    private static final String TASK_STATUS_KEY = "status";

    private static final int TOTAL_ZERO = 0;

    /**
     * The task ID is read only after checkAsyncQueryDataTaskRsp has passed, and the iterator is
     * built only once polling returns the row count. Any failing step throws ServiceException and
     * no iterator is returned.
     */
    @Override
    public AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(
            ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        // 获取处理状态清单
        Map<String, Integer> map = getHandleStatus(exportTaskTemplate);
        // 判断exportTaskTemplate的过滤是否有处理状态
        String status = getHandleStatusInExtFilter(exportTaskTemplate);
        // The map is narrowed only when a filter value exists and the map has entries. Values are
        // compared as strings, so filter value "2" keeps entries whose Integer value is 2. With no
        // filter value the full map is kept, so every row can still get a label.
        boolean isHandleStatusInFilter = StringUtils.isNotEmpty(status);
        if (isHandleStatusInFilter && MapUtils.isNotEmpty(map)) {
            // 如果map中包含过滤的处理状态，过滤出这部分数据,减少查询数据
            map =
                    map.entrySet()
                            .stream()
                            .filter(x -> status.equals(String.valueOf(x.getValue())))
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        }
        LOGGER.warn("[WARN] map.size() is {}.", map.size());
        // 统一在结果中处理handleStatus的过滤: the converted filter does not carry the ext filter, so
        // the task keeps the other conditions and leaves out only the handleStatus one.
        NewModelRequestEx asyncQueryDataTaskReq = transferExportTaskTemplate(exportTaskTemplate);

        // 下发异步查询数据任务
        AsyncQueryDataTaskRsp asyncQueryDataTaskRsp =
                PerfOlapUtil.sendAsyncQueryDataTask(asyncQueryDataTaskReq);
        checkAsyncQueryDataTaskRsp(asyncQueryDataTaskRsp);

        // checkAsyncQueryDataTaskRsp has already rejected an empty exportId, so taskId is
        // non-empty here.
        String taskId = (String) asyncQueryDataTaskRsp.getData().get(TASK_ID_KEY);
        // 轮询异步查询数据任务的状态
        int total = loopAsyncQueryTaskStatus(taskId);
        LOGGER.warn("[WARN] the number of export datas is {}.", total);

        // The flag, not the map size, tells the iterator whether to drop rows; an empty narrowed
        // map with the flag set drops every row.
        return new PageStatusDataQueryResultServiceImpl(taskId, total, map, isHandleStatusInFilter);
    }

    /**
     * Rejects a null response, a null data map or an empty exportId value, because the task ID is
     * the only handle used for polling and paging.
     */
    private void checkAsyncQueryDataTaskRsp(AsyncQueryDataTaskRsp asyncQueryDataTaskRsp)
            throws ServiceException {
        if (null == asyncQueryDataTaskRsp
                || null == asyncQueryDataTaskRsp.getData()
                || StringUtils.isEmpty((CharSequence) asyncQueryDataTaskRsp.getData().get(TASK_ID_KEY))) {
            LOGGER.error("[ERROR] check asyncDataTaskRsp failed ,some property is null");
            throw new ServiceException(
                    "check asyncDataTaskRsp failed ,some property is null");
        }
    }

    /**
     * Converts the template's query condition into the request submitted as the async task; it is
     * called after getHandleStatus and the filter lookup.
     */
    protected abstract NewModelRequestEx transferExportTaskTemplate(
            ExportTaskTemplate exportTaskTemplate) throws ServiceException;

    /**
     * 获取handleStatus
     *
     * @param exportTaskTemplate 模板
     * @return 处理状态
     * @throws ServiceException 异常
     */
    protected abstract Map<String, Integer> getHandleStatus(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException;

    /**
     * 从filter中获取状态
     *
     * @param exportTaskTemplate 模板
     * @return 状态
     * @throws ServiceException 异常
     */
    private String getHandleStatusInExtFilter(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        // A query condition that is not an OlapRequest is rejected, so the export fails before any
        // task is submitted.
        if (exportTaskTemplate.getQueryCondition() instanceof OlapRequest) {
            OlapRequest dataQueryDto = (OlapRequest) exportTaskTemplate.getQueryCondition();
            Filter filter = dataQueryDto.getFilter();
            if (filter != null
                    && filter.getExtFilter() != null
                    && !CollectionUtils.isEmpty(filter.getExtFilter().getCondList())) {
                // Only the first condition named handleStatus counts. A missing filter, a missing
                // ext filter or an empty condition list also yields "", which the caller treats as
                // no status filter.
                for (Expression expression : filter.getExtFilter().getCondList()) {
                    if ("handleStatus".equals(expression.getName())) {
                        return expression.getValue();
                    }
                }
                return "";
            }
        } else {
            LOGGER.error(
                    "[ERROR] query condition in task template is not the DataQueryDto ,can't convert");
            throw new ServiceException(
                    "query condition in task template is not the DataQueryDto ,can't convert");
        }
        return "";
    }

    /**
     * 轮询异步查询数据任务状态，直到成功或失败
     *
     * @param taskId 任务ID
     * @return 返回结果数量
     * @throws ServiceException 异常
     */
    private int loopAsyncQueryTaskStatus(String taskId) throws ServiceException {
        // Polls every 5 s, at most 120 times, so about 600 s of waiting in all. A failed task and
        // a timeout both fail the export with a ServiceException.
        int loopFrequency = 0;
        AsyncQueryDataTaskStatus status;
        // The do-while checks the status once before any sleep, so a task that has already
        // finished returns without waiting.
        do {
            AsyncQueryDataStatusRsp asyncQueryDataStatusRsp =
                    PerfOlapUtil.getAsyncQueryTaskStatus(taskId);

            status = getAsyncQueryDataTaskStatusByTaskId(asyncQueryDataStatusRsp, taskId);

            if (AsyncQueryDataTaskStatus.SUCCESS == status) {
                // On success the row count comes from the status response's total, not from the
                // matched entry.
                return asyncQueryDataStatusRsp.getTotal();
            } else if (AsyncQueryDataTaskStatus.FAILED == status) {
                throw new ServiceException("async query data task failed");
            }

            try {
                // 隔一段时间循环一次，等待异步查询任务的执行完成
                TimeUnit.SECONDS.sleep(LOOP_QUERY_STATUS_INTERVAL);
            } catch (InterruptedException e) {
                LOGGER.error("[ERROR] when wait ,catch an exception", e);
                // Restores the interrupt flag before turning the interruption into a
                // ServiceException, so code further up can still see it.
                Thread.currentThread().interrupt();
                throw new ServiceException("waiting for async query data task was interrupted");
            }
            // The counter rises only after a sleep; after the 120th sleep the loop ends and falls
            // through to the timeout error.
            loopFrequency++;
        } while (loopFrequency < LOOP_QUERY_STATUS_MAX_FREQUENCY
                && status == AsyncQueryDataTaskStatus.RUNNING);

        LOGGER.error("[ERROR] async query data task status frequency more than the max frequency,stop it");
        throw new ServiceException("async query data task status frequency more than the max frequency");
    }

    private AsyncQueryDataTaskStatus getAsyncQueryDataTaskStatusByTaskId(
            AsyncQueryDataStatusRsp asyncQueryDataStatusRsp, String taskId) {
        // An empty data list counts as FAILED, which ends polling at once instead of waiting.
        if (CollectionUtils.isEmpty(asyncQueryDataStatusRsp.getData())) {
            return AsyncQueryDataTaskStatus.FAILED;
        }
        Optional<Map<String, Object>> taskStatus =
                asyncQueryDataStatusRsp
                        .getData()
                        .stream()
                        .filter(data -> data.get(TASK_ID_KEY).equals(taskId))
                        .findFirst();
        // A data list without this task ID counts as still running, so polling goes on.
        if (!taskStatus.isPresent()) {
            return AsyncQueryDataTaskStatus.RUNNING;
        }
        String status = (String) taskStatus.get().get(TASK_STATUS_KEY);
        if (AsyncQueryDataTaskStatus.FAILED.getStatus().equals(status)) {
            LOGGER.error("[ERROR] async query data task failed status is retrun failed");
            return AsyncQueryDataTaskStatus.FAILED;
        }

        if (AsyncQueryDataTaskStatus.SUCCESS.getStatus().equals(status)) {
            return AsyncQueryDataTaskStatus.SUCCESS;
        }
        // Any other status string, including null, is treated as RUNNING.
        return AsyncQueryDataTaskStatus.RUNNING;
    }
}

/*
 * Runs the interrupt summary export as an asynchronous OLAP task and returns an iterator over the
 * task's result pages. The template's query condition is converted, stripped of certain indicators
 * and properties, and pinned to a single five-minute window. Subclass hooks first load interrupt
 * records for that window and then build the async request. After the task is submitted, the
 * service polls its status every five seconds until it succeeds, fails or runs out of attempts. It
 * then hands the task id, row total, records and order to InterruptAllPageDataServiceImpl.
 */
package com.synonia.export.service.builder.dataquery.interruptall;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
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

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract query interruptall export OLAP service
 *
 */
public abstract class AbstractInterruptAllDataQueryService implements AsyncQueryDataService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInterruptAllDataQueryService.class);

    private static final String TASK_ID_KEY = "exportId";

    private static final long LOOP_QUERY_STATUS_INTERVAL = 5; // 5s

    /**
     * Maximum number of poll attempts before giving up. With the five-second sleep this allows
     * about 120 × 5 s = 600 s, roughly ten minutes, of waiting.
     */
    private static final long LOOP_QUERY_STATUS_MAX_FREQUENCY = 120;

    private static final String TASK_STATUS_KEY = "status";

    /**
     * 300000: 5 * 60 * 1000
     * 5min
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * 600000: 10 * 60 * 1000
     * 10min
     */
    private static final long DOUBLE_FIVE_MINUTES = 2 * FIVE_MINUTES;

    @Override
    public AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        OlapRequest dataQueryDto = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        RemoveQxQryParamsUtil.removeQxIndicators(dataQueryDto.getResType(), dataQueryDto.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(dataQueryDto.getResType(), dataQueryDto.getProperties());

        // Rounds the current time down to a five-minute boundary, then steps back two windows. At
        // 12:07:30 the floor is 12:05:00 and the start becomes 11:55:00, so the window up to
        // 11:59:59.999 is queried.
        long currentStartTime = System.currentTimeMillis() / FIVE_MINUTES * FIVE_MINUTES - DOUBLE_FIVE_MINUTES;
        // Runs before the start and end times are written onto dataQueryDto, so the hook sees the
        // window only through currentStartTime. Any change the hook makes to dataQueryDto carries
        // into the async request built below.
        Map<String, List<byte[]>> recordMap = getFiberInterruptRecord(dataQueryDto, currentStartTime);

        dataQueryDto.setStartTime(currentStartTime);
        // The end is inclusive, one millisecond short of the next window's start.
        dataQueryDto.setEndTime(currentStartTime + FIVE_MINUTES - 1);

        NewModelRequestEx asyncQueryDataTaskReq = transferExportTaskTemplate(dataQueryDto);
        AsyncQueryDataTaskRsp asyncQueryDataTaskRsp = PerfOlapUtil.sendAsyncQueryDataTask(asyncQueryDataTaskReq);

        // The same id drives status polling here and the page fetches in the returned iterator.
        String taskId = (String) asyncQueryDataTaskRsp.getData().get(TASK_ID_KEY);
        // Blocks until the task ends or polling gives up. A failed or timed-out task fails the
        // export; a total of 0 means empty, and the iterator then yields no pages.
        int total = loopAsyncQueryTaskStatus(taskId);
        LOGGER.warn("the number of export datas is {}.", total);

        // The iterator gets the query condition's own order, not the one the subclass sets on the
        // async request. It uses that order to sort rows within each page.
        return new InterruptAllPageDataServiceImpl(taskId, total, recordMap, dataQueryDto.getOrder());
    }

    /**
     * 将查询条件转换为异步查询请求
     *
     * @param dataQueryDto 数据查询条件
     */
    protected abstract NewModelRequestEx transferExportTaskTemplate(OlapRequest dataQueryDto) throws ServiceException;

    /**
     * 获取光纤中断记录
     *
     * @param dataQueryDto     请求参数
     * @param currentStartTime 当前时间参数
     * @return Map<首列的值, 中断详情各列的内容>
     */
    protected abstract Map<String, List<byte[]>> getFiberInterruptRecord(OlapRequest dataQueryDto, long currentStartTime) throws ServiceException;


    /**
     * 轮询
     *
     * @param taskId 异步查询数据taskId
     * @return 查询结果
     */
    private int loopAsyncQueryTaskStatus(String taskId) throws ServiceException {
        // Returns the task's total on SUCCESS. FAILED, an interrupt or the poll limit fail the
        // export with a ServiceException.
        int loopFrequency = 0;
        AsyncQueryDataTaskStatus status;
        // Each round queries the status once. SUCCESS returns at once, FAILED throws, and anything
        // else sleeps and counts as one attempt.
        do {
            AsyncQueryDataStatusRsp asyncQueryDataStatusRsp = PerfOlapUtil.getAsyncQueryTaskStatus(taskId);
            status = getAsyncQueryDataTaskStatusByTaskId(asyncQueryDataStatusRsp, taskId);

            if (status == AsyncQueryDataTaskStatus.SUCCESS) {
                return asyncQueryDataStatusRsp.getTotal();
            }

            if (status == AsyncQueryDataTaskStatus.FAILED) {
                throw new ServiceException("async query data task failed");
            }

            try {
                // An interrupted sleep keeps the interrupt flag and stops polling.
                TimeUnit.SECONDS.sleep(LOOP_QUERY_STATUS_INTERVAL);
            } catch (InterruptedException e) {
                LOGGER.error("when wait ,catch an exception.", e);
                Thread.currentThread().interrupt();
                throw new ServiceException("waiting for async query data task was interrupted");
            }

            // Only RUNNING gets this far, because SUCCESS returns and FAILED throws, so the loop
            // ends by this count.
            loopFrequency++;

        } while (loopFrequency < LOOP_QUERY_STATUS_MAX_FREQUENCY && status == AsyncQueryDataTaskStatus.RUNNING);

        LOGGER.error("async query data task status frequency more than the max frequency,stop it");
        throw new ServiceException("async query data task status frequency more than the max frequency");
    }

    /**
     * get query status by taskId
     *
     * @param asyncQueryDataStatusRsp asyncQueryDataStatusRsp
     * @param taskId                  异步查询数据taskId
     * @return status
     */
    private AsyncQueryDataTaskStatus getAsyncQueryDataTaskStatusByTaskId(AsyncQueryDataStatusRsp asyncQueryDataStatusRsp, String taskId) {
        // An empty status list counts as failure, so polling stops with an exception at once.
        if (CollectionUtils.isEmpty(asyncQueryDataStatusRsp.getData())) {
            return AsyncQueryDataTaskStatus.FAILED;
        }

        // The first entry whose exportId equals taskId is used. If no entry matches, the task is
        // not yet listed and is treated as still running.
        Optional<Map<String, Object>> taskStatus =
                asyncQueryDataStatusRsp.getData().stream().filter(data -> data.get(TASK_ID_KEY).equals(taskId)).findFirst();
        if (!taskStatus.isPresent()) {
            return AsyncQueryDataTaskStatus.RUNNING;
        }

        String status = (String) taskStatus.get().get(TASK_STATUS_KEY);
        if (AsyncQueryDataTaskStatus.FAILED.getStatus().equals(status)) {
            LOGGER.error("async query data task failed status is retrun failed");
            return AsyncQueryDataTaskStatus.FAILED;
        }

        if (AsyncQueryDataTaskStatus.SUCCESS.getStatus().equals(status)) {
            return AsyncQueryDataTaskStatus.SUCCESS;
        }

        // Any other status string, including null, keeps polling.
        return AsyncQueryDataTaskStatus.RUNNING;
    }
}

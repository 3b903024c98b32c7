/*
 * Pages through the rows of a finished asynchronous query task, 10000 rows per call to next, and
 * adds a handle-status column to each page. Each call to next moves the row window and fetches
 * that window from AsyncQueryDataTaskResultServiceImpl. It then appends the column header and, for
 * each row, either drops it or appends the localized status label. A row is dropped when a status
 * filter is active and its res_ins_id is not in the map. The iterator is single-pass: start, end
 * and currentPage only move forward.
 */
package com.synonia.export.service.builder.dataquery.statusdataquery;

import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.dataquery.impl.AsyncQueryDataTaskResultServiceImpl;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataTaskResultService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class PageStatusDataQueryResultServiceImpl
        implements AsyncQueryDataIterator<AsyncQueryDataPageResult> {

    /**
     * 日志
     */
    private static final Logger LOGGER =
            OssLogFactory.getLogger(PageStatusDataQueryResultServiceImpl.class);

    /**
     * Rows per page; together with SQL_START_ROW it sets the window bounds, so page 0 covers rows
     * 1 to 10000.
     */
    private static final int PAGE_BATCH_SIZE = 10000;

    /**
     * sql从1开始计数
     */
    private static final int SQL_START_ROW = 1;

    private static final Locale LOC = SysEnvironment.getLocale();

    private final String taskId;

    /**
     * 数据总条数
     */
    private final int total;

    /**
     * 结果服务
     */
    private final AsyncQueryDataTaskResultService<ReportData> asyncQueryDataTaskResultService =
            (AsyncQueryDataTaskResultService) new AsyncQueryDataTaskResultServiceImpl();

    /**
     * Resource instance ID to handle-status code, possibly already narrowed to the filtered
     * status.
     */
    private final Map<String, Integer> handleStatusMap;

    /**
     * When true, rows whose res_ins_id has no entry in handleStatusMap are removed from the page.
     */
    private final boolean isHandlerStatusFilter;

    private int currentPage;

    private int start;

    /**
     * Inclusive upper row of the last window; it starts at 0, so hasNext is false at once when
     * total is 0.
     */
    private int end;

    public PageStatusDataQueryResultServiceImpl(
            String taskId,
            int total,
            Map<String, Integer> handleStatusMap,
            boolean isHandlerStatusFilter) {
        this.taskId = taskId;
        this.total = total;
        this.currentPage = 0;
        this.handleStatusMap = handleStatusMap;
        this.isHandlerStatusFilter = isHandlerStatusFilter;
    }

    @Override
    public boolean hasNext() {
        // total counts rows before the status filter is applied, so a page may hold fewer rows
        // than its window.
        return end < total;
    }

    @Override
    public AsyncQueryDataPageResult next() throws ServiceException {
        if (!hasNext()) {
            LOGGER.error("[ERROR] have no next");
            throw new ServiceException("have no next");
        }

        // Moves the window before fetching, so the first call fetches rows 1 to min(10000, total).
        calcNextParams();
        try {
            ReportData asyncQueryDataResultRsp =
                    asyncQueryDataTaskResultService.getAsyncQueryDataTaskResult(
                            taskId, start, end);
            //在最后添加一列当前的处理状态
            asyncQueryDataResultRsp.getHeader().add(StatusType.HANDLE_STATUS.getName());
            // The new name is appended last, so existing column positions, including res_ins_id,
            // stay the same.
            int resInsIdIndex = asyncQueryDataResultRsp.getHeader().indexOf("res_ins_id");

            Iterator<List<byte[]>> it = asyncQueryDataResultRsp.getDatas().iterator();
            while (it.hasNext()) {
                List<byte[]> list = it.next();
                String resInsId = new String(list.get(resInsIdIndex), StandardCharsets.UTF_8);
                if (isHandlerStatusFilter && (MapUtils.isEmpty(handleStatusMap) || !handleStatusMap.containsKey(resInsId))) {
                    it.remove();
                    continue;
                }
                // A kept row whose ID has no entry gets "--". Other rows get the message for key
                // otn.subhealth.handleStatus plus the code, in the system locale.
                Integer handleStatus = handleStatusMap.get(resInsId);
                list.add(
                        handleStatus == null
                                ? "--".getBytes(StandardCharsets.UTF_8)
                                : ResourceUtil.getMessage(
                                        "otn.subhealth.handleStatus." + handleStatus,
                                        LOC)
                                        .getBytes(StandardCharsets.UTF_8));
            }
            AsyncQueryDataPageResult asyncQueryDataPageResult = new AsyncQueryDataPageResult();
            asyncQueryDataPageResult.setTotal(total);
            asyncQueryDataPageResult.setAsnyQueryDataTaskId(taskId);

            asyncQueryDataPageResult.setAsyncQueryDataResultRsp(asyncQueryDataResultRsp);
            asyncQueryDataPageResult.setCurrentPage(currentPage);
            asyncQueryDataPageResult.setStart(start);
            asyncQueryDataPageResult.setEnd(end);
            return asyncQueryDataPageResult;
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] get async query data result falied, {}", e);
            throw e;
        }
    }

    private void calcNextParams() {
        // With total 25000, page 0 gives 1-10000, page 1 gives 10001-20000 and page 2 gives
        // 20001-25000; end then equals total and hasNext returns false.
        start = currentPage * PAGE_BATCH_SIZE + SQL_START_ROW;
        end = Math.min((start + PAGE_BATCH_SIZE - SQL_START_ROW), total);
        currentPage++;
    }
}

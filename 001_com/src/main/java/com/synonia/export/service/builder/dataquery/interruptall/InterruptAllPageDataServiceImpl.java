/*
 * Iterates over a finished async task's result in pages of up to 10000 rows, fetching each page on
 * demand and reshaping it for the interrupt summary export. Each next() advances currentPage,
 * start and end, then fetches that row range. It adds four extension headers, prefixes every
 * header with the table name, drops result rows that match a prefetched interrupt record and pads
 * the rest with "--". The prefetched records are inserted on the first page only, and the page is
 * then sorted by the order column. Callers must check hasNext(), since next() throws once end
 * reaches total.
 */
package com.synonia.export.service.builder.dataquery.interruptall;

import com.synonia.export.service.builder.dataquery.constant.ExcelHeaderConstant;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.dataquery.impl.AsyncQueryDataTaskResultServiceImpl;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataTaskResultService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 中断总表分页查询
 *
 */
public class InterruptAllPageDataServiceImpl implements AsyncQueryDataIterator<AsyncQueryDataPageResult> {

    private static final Logger LOGGER = OssLogFactory.getLogger(InterruptAllPageDataServiceImpl.class);

    /**
     * 每次查询的首尾范围的差值，也就是每次查询的行数
     */
    private static final int PAGE_BATCH_SIZE = 10000;

    /**
     * Result rows are 1-based, so the first page starts at row 1.
     */
    private static final int SQL_START_ROW = 1;

    /**
     * Prefix put before every header name in each page, including the added extension headers.
     */
    private static final String TABLE_INDEX = "fiber_interrupt_all.";

    /**
     * 扩展列标题列表
     */
    private static final List<String> EXT_HEADER_LIST = Arrays.asList("interruptTimes", "totalDuration",
        "recoveryAchievedTimes", "recoveryNotAchievedTimes");

    /**
     * 空白符号
     */
    private static final byte[] BLANK_SYMBOL_BYTES = "--".getBytes(StandardCharsets.UTF_8);

    /**
     * 扩展数据
     */
    private static final List<byte[]> EXT_DATA_LIST = Arrays.asList(BLANK_SYMBOL_BYTES, BLANK_SYMBOL_BYTES,
        BLANK_SYMBOL_BYTES, BLANK_SYMBOL_BYTES);

    /**
     * 异步查询结果接口
     */
    private final AsyncQueryDataTaskResultService<ReportData> asyncQueryDataTaskResultService =
        new AsyncQueryDataTaskResultServiceImpl();

    /**
     * 异步查询id
     */
    private final String taskId;

    /**
     * 查询到的总数据
     */
    private final int total;

    /**
     * Prefetched interrupt records keyed by first-column text. Each value already holds a full row
     * in header order, so it stands in for a matching result row.
     */
    private final Map<String, List<byte[]>> recordMap;

    /**
     * Order of the query condition. Its column is looked up in the export header list, and its
     * type picks the sort direction.
     */
    private final Order order;

    /**
     * 当前分页
     */
    private int currentPage;

    /**
     * 当前分页首行
     */
    private int start;

    /**
     * 当前分页尾行
     */
    private int end;

    public InterruptAllPageDataServiceImpl(String taskId, int total, Map<String, List<byte[]>> recordMap, Order order) {
        this.taskId = taskId;
        this.total = total;
        this.currentPage = 0;
        this.recordMap = recordMap;
        this.order = order;
    }

    @Override
    public boolean hasNext() {
        // end starts at 0, so a total of 0 yields no pages. After the last page, end equals total
        // and iteration stops.
        return this.end < this.total;
    }

    /**
     * 1.填充中断记录的具体内容；2.如果需要将原始数据和记录数据进行比较，那么[最终结果]在下面这个函数中
     * 数据结构：
     * 中断时间 光纤编号  a  b
     * ------------------------
     * 20180927 319032022  接着上一页
     * ------------------------
     * 20180927 319032022
     * 20180927 239013000
     */
    @Override
    public AsyncQueryDataPageResult next() throws ServiceException {
        if (!hasNext()) {
            LOGGER.error("[ERROR] have no next");
            throw new ServiceException("have no next");
        }

        // Advances to the next range before fetching. After this call, currentPage is 1 for the
        // first page.
        calcNextParams();

        try {
            ReportData asyncQueryDataResultRsp =
                asyncQueryDataTaskResultService.getAsyncQueryDataTaskResult(taskId, this.start, this.end);
            // The header list is extended in place and then replaced by a prefixed copy, so
            // interruptTimes becomes fiber_interrupt_all.interruptTimes.
            asyncQueryDataResultRsp.getHeader().addAll(EXT_HEADER_LIST);
            asyncQueryDataResultRsp.setHeader(
                asyncQueryDataResultRsp.getHeader().stream().map(o -> TABLE_INDEX + o).collect(Collectors.toList()));
            if (MapUtils.isEmpty(recordMap)) {
                asyncQueryDataResultRsp.getDatas().forEach(o -> o.addAll(EXT_DATA_LIST));
            } else {
                Iterator<List<byte[]>> iterator = asyncQueryDataResultRsp.getDatas().iterator();
                while (iterator.hasNext()) {
                    List<byte[]> record = iterator.next();
                    // A result row whose first cell matches a prefetched record is dropped,
                    // because the record row inserted on page one replaces it.
                    if (recordMap.containsKey(new String(record.get(0), StandardCharsets.UTF_8))) {
                        iterator.remove();
                        continue;
                    }
                    record.addAll(EXT_DATA_LIST);
                }
                if (currentPage == 1) {
                    // Records are added on the first page only, ahead of that page's rows. The
                    // sort below then places them by the order column.
                    asyncQueryDataResultRsp.getDatas().addAll(0, recordMap.values());
                }
            }

            //对导出数据排序
            asyncQueryDataResultRsp.setDatas(handle4UnCompared(asyncQueryDataResultRsp));

            AsyncQueryDataPageResult asyncQueryDataPageResult = new AsyncQueryDataPageResult();
            asyncQueryDataPageResult.setTotal(this.total);
            asyncQueryDataPageResult.setAsnyQueryDataTaskId(taskId);
            asyncQueryDataPageResult.setAsyncQueryDataResultRsp(asyncQueryDataResultRsp);
            asyncQueryDataPageResult.setCurrentPage(this.currentPage);
            asyncQueryDataPageResult.setStart(this.start);
            asyncQueryDataPageResult.setEnd(this.end);
            return asyncQueryDataPageResult;
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] get async query data result falied, {}", e);
            throw e;
        }
    }

    /**
     * 按排序列对分页内部数据进行排序
     * 排序列为数值的行按排序方向排序，非数值的行保持原有顺序追加在后面
     *
     * @param asyncQueryDataResultRsp 查询结果
     * @return 排序好的新的数据结构
     */
    private List<List<byte[]>> handle4UnCompared(ReportData asyncQueryDataResultRsp) throws ServiceException {
        List<List<byte[]>> originDatas = asyncQueryDataResultRsp.getDatas();
        List<List<byte[]>> sortedResult = new ArrayList<>(originDatas.size());

        if (CollectionUtils.isEmpty(originDatas)) {
            return sortedResult;
        }

        int orderIndex = ExcelHeaderConstant.HEADER_LIST.indexOf(order.getColumn());
        if (orderIndex < 0) {
            throw new ServiceException("Export interrupt all data's header does not has order column {}!!!",
                order.getColumn());
        }

        List<List<byte[]>> beenOrderedValues = new ArrayList<>(originDatas.size());
        List<List<byte[]>> noneOrderValues = new ArrayList<>(originDatas.size());
        originDatas.forEach(data -> {
            // Rows are split by whether the order cell parses as a number. A "--" placeholder or
            // the text "null" lands in the unordered group, which keeps its original order at the
            // end.
            if (NumberUtils.isCreatable(new String(data.get(orderIndex), StandardCharsets.UTF_8))) {
                beenOrderedValues.add(data);
            } else {
                noneOrderValues.add(data);
            }
        });

        // Collections.sort is stable, so equal values keep their page order. With cells 3.5, --,
        // 10 in descending order, the page becomes 10, 3.5, --.
        if (Order.TypeEnum.ASC.equals(order.getType())) {
            Collections.sort(beenOrderedValues,
                Comparator.comparingDouble(o -> Double.parseDouble(new String(o.get(orderIndex), StandardCharsets.UTF_8))));
        } else {
            Collections.sort(beenOrderedValues, Collections.reverseOrder(Comparator.comparingDouble(
                o -> Double.parseDouble(new String(o.get(orderIndex), StandardCharsets.UTF_8)))));
        }

        sortedResult.addAll(beenOrderedValues);
        sortedResult.addAll(noneOrderValues);

        return sortedResult;
    }

    private void calcNextParams() {
        // 分页范围：1-10000, 10001-20000, ...，尾行不超过总数
        this.start = this.currentPage * PAGE_BATCH_SIZE + SQL_START_ROW;
        // For a total of 25000 the ranges are 1–10000, 10001–20000 and 20001–25000, and hasNext
        // then returns false.
        this.end = Math.min(start + PAGE_BATCH_SIZE - SQL_START_ROW, this.total);
        this.currentPage += 1;
    }
}

/*
 * Iterates over the rows of a history query in pages of 10000, turning each page into a ReportData
 * wrapped in an AsyncQueryDataPageResult. The constructor counts the matching rows once and resets
 * the model's page to offset 0. After that, each next() call runs the query at the current offset
 * and then advances the offset. The iterator and the OlapQueryModel it is given share the paging
 * state, because the offset is stored on the model.
 */
package com.synonia.export.service.builder.dataquery.historydataquery;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OlapQueryDao;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 分页历史数据查询
 */
public class PageHistoryDataServiceImpl implements AsyncQueryDataIterator<AsyncQueryDataPageResult> {
    private static final Logger LOGGER = OssLogFactory.getLogger(PageHistoryDataServiceImpl.class);

    /**
     * Column expressions are split on this marker; only the text before it is used as the row-map
     * key.
     */
    private static final String SUB_STR_INDEX = " as ";
    private static final int PAGE_BATCH_SIZE = 10000;

    /**
     * Fixed at construction, so rows added or removed later do not change how many pages are read.
     */
    private final int total;
    private final OlapQueryDao olapQueryDao;
    private final OlapQueryModel queryModel;

    /**
     * 分页数据查询结果
     * @param olapQueryDao  查询接口
     * @param queryModel  查询条件
     */
    public PageHistoryDataServiceImpl(OlapQueryDao olapQueryDao, OlapQueryModel queryModel) {
        this.olapQueryDao = olapQueryDao;
        this.queryModel = queryModel;
        // The count runs before the page is set, so it reflects the model's conditions and not any
        // page window.
        this.total = olapQueryDao.count(this.queryModel);
        // A page window supplied by the caller is overwritten, so every iteration starts at row 0
        // with 10000 rows per page.
        if (null == this.queryModel.getPage()) {
            Page page = new Page();
            page.setOffset(0);
            page.setPageNum(PAGE_BATCH_SIZE);
            this.queryModel.setPage(page);
        } else {
            this.queryModel.getPage().setOffset(0);
            this.queryModel.getPage().setPageNum(PAGE_BATCH_SIZE);
        }
    }

    @Override
    public boolean hasNext() {
        // Compares the current offset with the row count taken at construction; with total 0 the
        // first check is already false.
        return queryModel.getPage().getOffset() < total;
    }

    @Override
    public AsyncQueryDataPageResult next() throws ServiceException {
        // Calling next() after the last page throws instead of returning an empty page.
        if (!hasNext()) {
            LOGGER.error("[ERROR] have no next");
            throw new ServiceException("have no next");
        }

        List<Map<String, Object>> datas = olapQueryDao.query(queryModel);
        List<List<byte[]>> dataList = new ArrayList<>(datas.size());
        List<String> headers = new ArrayList<>(datas.size());
        // Only columns containing " as " produce a header, so for "r7029_p1002 as x" the key is
        // "r7029_p1002", and a column without the marker is left out of the output.
        for (String header : queryModel.getColumns()) {
            if (header.contains(SUB_STR_INDEX)) {
                int index = header.indexOf(SUB_STR_INDEX);
                headers.add(header.substring(0, index));
            }
        }
        if (CollectionUtils.isNotEmpty(datas)) {
            for (Map<String, Object> map : datas) {
                List<byte[]> tempList = new ArrayList<>(map.size());
                for (String header : headers) {
                    // A missing or null value becomes the text "null" through String.valueOf and
                    // is written as UTF-8 bytes.
                    tempList.add(String.valueOf(map.get(header)).getBytes(StandardCharsets.UTF_8));
                }
                dataList.add(tempList);
            }
        }

        // The table prefix is added only after the rows are read, because rows are looked up by
        // the bare key; for table t1 a header becomes "t1.r7029_p1002".
        for (int i = 0; i < headers.size(); i++) {
            headers.set(i, queryModel.getTableName() + '.' + headers.get(i));
        }
        ReportData reportData = new ReportData();
        reportData.setDatas(dataList);
        reportData.setHeader(headers);
        // This is the number of rows in this page, while the result total set below is the full
        // row count.
        reportData.setTotal((long) dataList.size());
        reportData.setStatusinfo("SUCCESS");

        AsyncQueryDataPageResult queryHistoryDataPageResult = new AsyncQueryDataPageResult();
        queryHistoryDataPageResult.setAsyncQueryDataResultRsp(reportData);
        queryHistoryDataPageResult.setTotal(total);
        // The offset advances only after a successful query, so an exception leaves the same page
        // to be retried.
        calcNextParams();
        return queryHistoryDataPageResult;
    }

    private void calcNextParams() {
        // With 25000 rows the offsets run 0, 10000 and 20000, then reach 30000, so hasNext() ends
        // after three pages.
        queryModel.getPage().setOffset(queryModel.getPage().getOffset() + queryModel.getPage().getPageNum());
    }
}

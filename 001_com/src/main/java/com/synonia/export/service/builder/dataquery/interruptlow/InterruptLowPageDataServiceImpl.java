/*
 * Walks the export in pages of 10000 relational rows and joins each page with Druid data for the
 * same resources. The constructor counts matching rows once and resets the page of the query model
 * it is given to offset 0. Each next call fetches a page and queries Druid with the page's
 * distinct res_ins_id values. It drops rows with no Druid match, turns the rest into UTF-8 cells
 * ordered by the header ids, then advances the offset. Calls to next must therefore be guarded by
 * hasNext.
 */
package com.synonia.export.service.builder.dataquery.interruptlow;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OlapQueryDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.qryolap.model.ConditionEx;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class InterruptLowPageDataServiceImpl implements AsyncQueryDataIterator<AsyncQueryDataPageResult> {
    private static final Logger LOGGER = OssLogFactory.getLogger(InterruptLowPageDataServiceImpl.class);

    private static final String RES_INS_ID = "res_ins_id";
    private static final String INV_CONDITION_ID = "invCondi";
    private static final String NULL_STR = "--";
    private static final String RECOVERRY_RESULT = "recoveryQualityAnalysisResult";

    /**
     * 每次查询的批次
     */
    private static final int PAGE_BATCH_SIZE = 10000;
    private static final int ARRAY_LENGTH = 2;

    /**
     * Counted once at construction, so the number of pages is fixed from then on.
     */
    private final int total;
    private final OlapQueryDao olapQueryDao;
    /**
     * The caller's model; its page offset is overwritten here and advanced after every page.
     */
    private final OlapQueryModel queryModel;
    /**
     * Its inventory filter is replaced on every page with that page's res_ins_id list.
     */
    private final NewModelRequestEx asyncQueryDataTaskReq;
    private final List<String> headers;

    /**
     * 构造函数，保存关键参数。
     * 
     * @param olapQueryDao 查询dao服务
     * @param queryModel 查询参数
     * @param asyncQueryDataTaskReq druid查询参数
     * @param headers 表头信息
     */
    public InterruptLowPageDataServiceImpl(OlapQueryDao olapQueryDao, OlapQueryModel queryModel,
            NewModelRequestEx asyncQueryDataTaskReq, List<String> headers) {
        this.olapQueryDao = olapQueryDao;
        this.queryModel = queryModel;
        this.asyncQueryDataTaskReq = asyncQueryDataTaskReq;
        this.headers = headers;

        // The count is taken before paging is set; with a count of 0, hasNext is false from the
        // start.
        total = olapQueryDao.count(queryModel);
        if (null == this.queryModel.getPage()) {
            this.queryModel.setPage(new Page());
        }
        this.queryModel.getPage().setOffset(0);
        this.queryModel.getPage().setPageNum(PAGE_BATCH_SIZE);
    }

    @Override
    public boolean hasNext() {
        // Offsets run 0, 10000, 20000; with a total of 25000 this gives three pages and stops once
        // the offset reaches 30000.
        return queryModel.getPage().getOffset() < total;
    }

    @Override
    public AsyncQueryDataPageResult next() throws ServiceException {
        if (!hasNext()) {
            LOGGER.error("[ERROR] have no next");
            throw new ServiceException("have no next");
        }

        // 查询gauss数据库
        List<Map<String, Object>> gaussDatas = olapQueryDao.query(queryModel);

        // 根据gauss数据的res_ins_id组装druid查询条件
        List<String> resInsIdList = gaussDatas.stream().map(map -> map.get(RES_INS_ID.toUpperCase(Locale.ENGLISH))
                .toString()).distinct().collect(Collectors.toList());
        // Relational row keys are upper case, so res_ins_id is read as RES_INS_ID, and duplicates
        // are removed before forming the 'in' list.
        ConditionEx invFilter = new ConditionEx();
        invFilter.addExpression(INV_CONDITION_ID, RES_INS_ID, "in", resInsIdList);
        asyncQueryDataTaskReq.setInvFilter(invFilter);

        // 查询druid数据库
        NewModelResponse newModelResponse = OlapQryService.qryOlapWithNewModel(asyncQueryDataTaskReq);
        // An empty or missing Druid response gives an empty map, so the removal below empties the
        // whole page.
        Map<String, Map<String, Object>> druidDataMap = buidDruidDataMap(newModelResponse);

        // 从gauss数据中去掉druid无数据的行
        gaussDatas.removeIf(map -> !druidDataMap.containsKey(String.valueOf(
            map.get(RES_INS_ID.toUpperCase(Locale.ENGLISH)))));

        // 将两个查询结果分类合并
        List<List<byte[]>> dataList = makeDataList(gaussDatas, druidDataMap);

        ReportData reportData = new ReportData();
        reportData.setDatas(dataList);
        reportData.setHeader(headers);
        // This is the row count after Druid filtering, while the result total set below stays the
        // overall relational count, so the two can differ.
        reportData.setTotal((long) dataList.size());
        reportData.setStatusinfo("SUCCESS");

        AsyncQueryDataPageResult queryHistoryDataPageResult = new AsyncQueryDataPageResult();
        queryHistoryDataPageResult.setAsyncQueryDataResultRsp(reportData);
        queryHistoryDataPageResult.setTotal(total);

        // The offset advances by the full page size even when rows were dropped, since paging
        // follows relational rows, not exported ones.
        calcNextParams();

        return queryHistoryDataPageResult;
    }

    private List<List<byte[]>> makeDataList(List<Map<String, Object>> gaussDatas,
            Map<String, Map<String, Object>> druidDataMap) {
        List<List<byte[]>> dataList = new ArrayList<>(gaussDatas.size());
        if (CollectionUtils.isEmpty(gaussDatas)) {
            return dataList;
        }

        for (Map<String, Object> gaussLineMap : gaussDatas) {
            String resInsId = String.valueOf(gaussLineMap.get(RES_INS_ID.toUpperCase(Locale.ENGLISH)));
            List<byte[]> lineList = new ArrayList<>();
            // A one-part id reads Druid and a two-part id reads the relational column; an id with
            // more dots adds no cell, so that row is shorter than the header.
            for (String header : headers) {
                String[] idArr = header.split("\\.");
                // 不含"."的id来自于druid
                if (idArr.length == 1) {
                    lineList.add(getValFromDruid(druidDataMap, idArr[0], resInsId)
                            .getBytes(StandardCharsets.UTF_8));
                }
                // 以"."为分割符的id来自于gauss
                if (idArr.length == ARRAY_LENGTH) {
                    lineList.add(getValFromGauss(gaussLineMap, idArr[1]).getBytes(StandardCharsets.UTF_8));
                }
            }
            dataList.add(lineList);
        }

        return dataList;
    }

    private String getValFromDruid(Map<String, Map<String, Object>> druidDataMap, String id, String resInsId) {
        Map<String, Object> druidLineMap = druidDataMap.get(resInsId);
        // druid数据库的指标名称与gauss数据库的一致，但其中的7029改为了7129，这里需要做一次转换
        String replacedId = id.replace("7029", "7129");

        // A missing Druid row and a missing value both give the '--' placeholder.
        String result;
        if (druidLineMap != null) {
            Object value = druidLineMap.get(replacedId);
            result = value == null ? NULL_STR : String.valueOf(value);
        } else {
            result = NULL_STR;
        }

        return result;
    }

    private String getValFromGauss(Map<String, Object> gaussLineMap, String id) {
        // This column is not read from the row: the relational filter keeps only rows where it is
        // 1, so each row gets the same localized text in the system locale.
        if (RECOVERRY_RESULT.equals(id)) {
            Locale loc = SysEnvironment.getLocale();
            return ResourceUtil.getMessage("fiber_interrupt_all.recoveryNotAchieved", loc);
        }

        // The column name is upper-cased to match the row keys, and a null value becomes '--'.
        return gaussLineMap.get(id.toUpperCase(Locale.ENGLISH)) == null
                ? NULL_STR : String.valueOf(gaussLineMap.get(id.toUpperCase(Locale.ENGLISH)));
    }

    private void calcNextParams() {
        // Adds the page size to the offset, for example 10000 to 20000.
        queryModel.getPage().setOffset(queryModel.getPage().getOffset() + queryModel.getPage().getPageNum());
    }

    private Map<String, Map<String, Object>> buidDruidDataMap(NewModelResponse newModelResponse) {
        Map<String, Map<String, Object>> resultMap = new HashMap<>();
        if (newModelResponse == null || CollectionUtils.isEmpty(newModelResponse.getResultSet())) {
            LOGGER.error("[ERROR] newModelResponse is null");
            return resultMap;
        }

        // Inventory and data are merged per row, with data entries overriding inventory entries of
        // the same key; a later row with the same res_ins_id replaces an earlier one.
        for (NewModelResult newModelResult : newModelResponse.getResultSet()) {
            for (NewModelRow newModelRow : newModelResult.getRows()) {
                String resInsId = (String) newModelRow.getInventory().get(RES_INS_ID);
                Map<String, Object> allMap = new HashMap<>();
                allMap.putAll(newModelRow.getInventory());
                allMap.putAll(newModelRow.getData());

                resultMap.put(resInsId, allMap);
            }
        }

        return resultMap;
    }
}

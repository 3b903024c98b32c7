/*
 * Builds the paged export of interrupt-low data for one export task. asyncQueryData turns the
 * task's query condition into a relational query and a Druid request for the preceding period. It
 * passes both, with the header ids, to InterruptLowPageDataServiceImpl, which runs them page by
 * page. The header ids decide which relational columns are selected and the column order of every
 * exported row.
 */
package com.synonia.export.service.builder.dataquery.interruptlow;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.dataquery.model.Order;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OlapQueryDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("interruptLowDataQueryService")
public class InterruptLowDataQueryServiceImpl implements AsyncQueryDataService {
    /**
     * 1s为1000ms
     */
    private static final long MILLIS_TO_SECENDS = 1000L;
    /**
     * A header id names a relational column only when splitting it on '.' gives exactly two parts,
     * table and column.
     */
    private static final int ARRAY_LENGTH = 2;

    @Autowired
    @Qualifier("olapQueryDao")
    private OlapQueryDao olapQueryDao;

    @Override
    public AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        // 数据查询的请求参数
        OlapRequest dataQueryDto = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // Indicators and properties are pruned before the Druid request is derived from the same
        // request below, so the pruned values are what get converted.
        RemoveQxQryParamsUtil.removeQxIndicators(dataQueryDto.getResType(), dataQueryDto.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(dataQueryDto.getResType(), dataQueryDto.getProperties());

        // 调用druid接口的请求参数
        NewModelRequestEx newModelRequestEx = DtoTransferUtil.covertDataQueryDto(dataQueryDto);
        // 根据传入的起止时间和周期，推算查询周期的起始时间
        newModelRequestEx.setEndTime(newModelRequestEx.getEndTime() - MILLIS_TO_SECENDS * (dataQueryDto.getPeriod()));
        // The end moves back one period and the start becomes that end minus one period plus 1 ms.
        // For example, a 900 s period and an end of 10,000,000 ms give end 9,100,000 and start
        // 8,200,001. Only the Druid request is shifted; the relational filter keeps the original
        // times.
        newModelRequestEx.setStartTime(newModelRequestEx
                .getEndTime() - (MILLIS_TO_SECENDS * (dataQueryDto.getPeriod()) - 1));

        // 组装查询数据的请求数据
        OlapQueryModel queryModel = formatQueryModelFromTemplate(exportTaskTemplate.getExportReportTemplate(),
            dataQueryDto);

        // 组装表头
        List<String> headers = makeDefaultHeader(exportTaskTemplate);

        return new InterruptLowPageDataServiceImpl(olapQueryDao, queryModel, newModelRequestEx, headers);
    }

    /**
     * Keeps every id in template order, both one-part (Druid) and two-part (relational), because
     * the page rows are built cell by cell from this list.
     */
    private List<String> makeDefaultHeader(ExportTaskTemplate exportTaskTemplate) {
        List<String> headers = new ArrayList<>();
        List<ExportHeader> listHeader = exportTaskTemplate.getExportReportTemplate().getReportContent()
                .getExportHeaders();
        for (ExportHeader exportHeader : listHeader) {
            headers.add(exportHeader.getId());
        }
        return headers;
    }

    private OlapQueryModel formatQueryModelFromTemplate(ExportReportTemplate exportReportTemplate,
            OlapRequest dataQueryDto) {
        OlapQueryModel queryModel = new OlapQueryModel();
        // 组装查询的字段
        List<String> columns = new ArrayList<>();
        List<ExportHeader> exportHeaders = exportReportTemplate.getReportContent().getExportHeaders();
        String tableName = null;
        // The table name comes from the first two-part id, and later two-part ids still add their
        // column; with no two-part id the table name stays null.
        for (ExportHeader exportHeader : exportHeaders) {
            String[] arr = exportHeader.getId().split("\\.");
            if (arr.length == ARRAY_LENGTH) {
                columns.add(arr[1]);
                if (tableName == null) {
                    tableName = arr[0];
                }
            }
        }
        // 增加res_ins_id字段
        columns.add("resInsId as res_ins_id");
        // The alias is always appended, because each page reads it back as RES_INS_ID to match
        // Druid rows.
        queryModel.setColumns(columns);
        // 组装查询的表名
        queryModel.setTableName(tableName);
        // 组装过滤条件
        String filter = "endTime BETWEEN " + dataQueryDto.getStartTime() + " AND " + dataQueryDto.getEndTime()
                + " AND recoveryQualityAnalysisResult=1 ";
        queryModel.setFilter(filter);
        // 组装排序的条件
        if (dataQueryDto.getOrder() != null && !StringUtils.isBlank(dataQueryDto.getOrder().getColumn())) {
            // A non-blank requested order column only switches sorting on; the sort is always
            // endTime descending, whatever column was asked for.
            List<Order> orders = new ArrayList<>(1);
            Order order = new Order();
            order.setColumn("endTime");
            order.setType("DESC");
            orders.add(order);
            queryModel.setOrders(orders);
        }

        return queryModel;
    }

}

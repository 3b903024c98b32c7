/*
 * Supplies the two hooks for the interrupt summary export. It builds the async OLAP request sorted
 * descending by the average fiber attenuation column. It also loads up to 2000 interrupt summary
 * records, keyed by their first header column, with each row pre-encoded as UTF-8 bytes in header
 * order.
 */
package com.synonia.export.service.builder.dataquery.interruptall;

import com.synonia.export.service.builder.dataquery.constant.ExcelHeaderConstant;
import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.fiberinterrupt.service.inf.IFiberInterruptRecordService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 中断总表导出的具体查询
 *
 */
@Service("interruptAllDataQueryService")
public class InterruptAllDataQueryServiceImpl extends AbstractInterruptAllDataQueryService {

    /**
     * Row limit for the record lookup, applied as range 0 to 2000 on the shared query condition.
     */
    private static final int RANGE_SIZE = 2000;

    /**
     * 中断业务接口
     */
    @Autowired
    @Qualifier("fiberInterruptRecordService")
    private IFiberInterruptRecordService fiberInterruptRecordService;

    @Override
    public NewModelRequestEx transferExportTaskTemplate(OlapRequest dataQueryDto) throws ServiceException {
        NewModelRequestEx newModelRequestEx = DtoTransferUtil.covertDataQueryDto(dataQueryDto);

        Order order = new Order();
        order.setType(com.huawei.cloudsop.mbbtransperfanlyservice.model.Order.TypeEnum.DESC.name());

        Column orderColumn = new Column();
        orderColumn.setName(FiberLink.FIBER_ATTENUATION_AVG.getSubhealthColumnName());
        orderColumn.setType(ColumnType.DATA.toString());
        order.setColumn(orderColumn);
        newModelRequestEx.setOrder(order);
        // getFiberInterruptRecord runs first and sets a 0–2000 range on dataQueryDto. Clearing the
        // range here keeps that limit off the async task, whose full result is paged later by
        // start and end row.
        newModelRequestEx.setRange(null);
        return newModelRequestEx;
    }

    @Override
    protected Map<String, List<byte[]>> getFiberInterruptRecord(OlapRequest dataQueryDto, long currentStartTime) {
        Range range = new Range();
        range.setStart(0);
        range.setEnd(RANGE_SIZE);
        dataQueryDto.setRange(range);
        List<Map<String, Object>> recordList = fiberInterruptRecordService.qryInterruptSummaryRecord(dataQueryDto, null,
            currentStartTime);
        Map<String, List<byte[]>> map = new LinkedHashMap<>(recordList.size());
        recordList.forEach(o -> {
            List<byte[]> list = new ArrayList<>(ExcelHeaderConstant.HEADER_LIST.size());
            // String.valueOf turns a missing column into the text "null". Each row gets exactly
            // HEADER_LIST.size() cells, in the header order that page sorting indexes into.
            ExcelHeaderConstant.HEADER_LIST.forEach(h -> list.add(String.valueOf(o.get(h)).getBytes(StandardCharsets.UTF_8)));
            // The key is the first header column's text. A later record with the same key replaces
            // the earlier value but keeps its original position in the LinkedHashMap.
            map.put(o.get(ExcelHeaderConstant.HEADER_LIST.get(0)).toString(), list);
        });
        return map;
    }
}

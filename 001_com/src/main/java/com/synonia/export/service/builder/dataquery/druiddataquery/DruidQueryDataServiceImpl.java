/*
 * Prepares an export task for the query service named druidQueryDataService by turning the task's
 * query condition into a NewModelRequestEx. It overrides only this conversion step and inherits
 * the rest of the asynchronous query flow from AbstractAsyncQueryDataService.
 */
package com.synonia.export.service.builder.dataquery.druiddataquery;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.dataquery.impl.AbstractAsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import org.springframework.stereotype.Service;

/**
 * DruidQueryDataServiceImpl
 * Druid数据查询实现类
 */
@Service(value = "druidQueryDataService")
public class DruidQueryDataServiceImpl extends AbstractAsyncQueryDataService {
    @Override
    public NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        // First parses the stored query condition into an OlapRequest so that its indicators and
        // properties can be edited.
        OlapRequest dataQueryDto = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // The return values of both removal calls are discarded, so their effect reaches the
        // request only through the indicator and property lists passed in, which belong to
        // dataQueryDto.
        RemoveQxQryParamsUtil.removeQxIndicators(dataQueryDto.getResType(), dataQueryDto.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(dataQueryDto.getResType(), dataQueryDto.getProperties());
        // Converts the filtered request into the model type that the inherited query flow expects.
        return DtoTransferUtil.covertDataQueryDto(dataQueryDto);
    }
}

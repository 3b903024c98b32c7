/*
 * Supplies the two steps the abstract base leaves open, registered as statusDataQueryService. One
 * step builds the async request from the template's query condition with Qx indicators and
 * properties removed. The other loads the handle-status map for the request's resource type.
 */
package com.synonia.export.service.builder.dataquery.statusdataquery;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IHandleStatusService;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 包含处理状态的异步数据查询服务
 */
@Service("statusDataQueryService")
public class StatusDataQueryServiceImpl extends AbstractStatusDataQueryService {

    /**
     * Source of the handle-status map used to label and filter result rows.
     */
    @Autowired
    @Qualifier("handleStatusService")
    private IHandleStatusService handleStatusService;

    @Override
    public NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        OlapRequest dataQueryDto = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // Removes the Qx indicators and properties for the request's resource type before it is
        // converted back, so they are not part of the submitted task.
        RemoveQxQryParamsUtil.removeQxIndicators(dataQueryDto.getResType(), dataQueryDto.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(dataQueryDto.getResType(), dataQueryDto.getProperties());
        return DtoTransferUtil.covertDataQueryDto(dataQueryDto);
    }

    @Override
    public Map<String, Integer> getHandleStatus(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        OlapRequest olapRequest = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // The resource type goes through reconvertResType before the lookup. All handle statuses
        // from the request's start time are fetched, and the base class narrows them afterwards.
        String resType = RequestConvertUtil.reconvertResType(olapRequest.getResType());
        return handleStatusService.queryAllHandleStatus(resType, olapRequest.getStartTime());
    }
}

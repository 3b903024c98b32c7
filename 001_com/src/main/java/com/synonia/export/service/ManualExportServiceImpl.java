/*
 * Starts a sub-health report export from an HTTP request: it validates the query, builds a task
 * template from the caller's identity, the requested file and business types and the query time
 * range, creates and stores a new task record, attaches the report template found by id, hands
 * everything to the leased-line export service, and returns the record's id.
 */
package com.synonia.export.service;

import com.synonia.export.service.inf.ManualExportService;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.huawei.bsp.biz.util.HttpUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ExportTaskDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.utraffic.mbbcbb.export.model.BussinessEnum;
import com.huawei.utraffic.mbbcbb.export.model.BussinessModel;
import com.huawei.utraffic.mbbcbb.export.model.UserInfo;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.CommonExportService;
import com.utraffic.mbbcbb.export.setting.ExportType;
import com.utraffic.mbbcbb.export.utils.ExportTaskRecordFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("manualExportService")
public class ManualExportServiceImpl implements ManualExportService {
    @Autowired
    private ExportTaskDao exportTaskDao;

    @Autowired
    @Qualifier("leasedLineReportExportService")
    private CommonExportService commonExportService;

    @Override
    public String export(HttpContext context, String exportFileType, String exportBusinessType, String reportId,
            OlapRequest queryCondition) throws ServiceException {
        // Validation runs first, so a rejected request never creates a task record.
        checkRequestParams(queryCondition);
        ExportTaskTemplate exportTaskTemplate = new ExportTaskTemplate();
        exportTaskTemplate.setUserInfo(
                new UserInfo(HttpUtil.getUserId(context.getHttpServletRequest()),
                        HttpUtil.getUserName(context.getHttpServletRequest())));
        exportTaskTemplate.setQueryCondition(queryCondition);
        // valueOf throws IllegalArgumentException when the string is not an exact constant name,
        // and this happens before any record exists.
        exportTaskTemplate.setExportFileType(ExportType.OriginalFileType.valueOf(exportFileType));
        exportTaskTemplate.setExportBusinessType(ExportType.BusinessType.valueOf(exportBusinessType));
        exportTaskTemplate.setPublishTaskTemplate(null);
        // Output is always packaged as ZIP, whatever file type was requested.
        exportTaskTemplate.setCompressFileType(ExportType.CompressFileType.ZIP);
        BussinessModel bussinessModel = new BussinessModel();
        // The business model's time range is copied from the query and tagged as sub-health.
        bussinessModel.setBeginTime(queryCondition.getStartTime());
        bussinessModel.setEndTime(queryCondition.getEndTime());
        bussinessModel.setBussinessEnum(BussinessEnum.SUB_HEALTH);
        exportTaskTemplate.setBussinessModel(bussinessModel);
        // The record is stored before the export starts, so status lookups by its id can find it
        // as soon as the id is returned.
        ExportTaskRecord exportTaskRecord = ExportTaskRecordFactory.getExportTaskRecordInstance();
        exportTaskDao.createTaskRecord(exportTaskRecord);
        exportTaskTemplate.setExportTaskRecord(exportTaskRecord);
        ExportReportTemplate exportReportTemplate = exportTaskDao.getExportReportTemplateById(reportId);
        exportTaskTemplate.setExportReportTemplate(exportReportTemplate);
        commonExportService.export(exportTaskTemplate);
        // This id is the key that the task-status service looks records up by.
        return exportTaskRecord.getId();
    }

    private void checkRequestParams(OlapRequest olapRequest) throws ServiceException {
        // isEmpty is true for both null and empty property collections, and either one is rejected
        // with code 400.
        if (CollectionUtils.isEmpty(olapRequest.getProperties())) {
            throw new ServiceException("properties is empty", 400);
        }
        ParamsCheckUtil.checkOlapRequest(olapRequest);
    }
}

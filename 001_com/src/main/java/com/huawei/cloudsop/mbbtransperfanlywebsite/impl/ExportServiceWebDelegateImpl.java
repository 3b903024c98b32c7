/*
 * Web-layer export entry points. A manual export request is validated, converted to the service
 * model's OlapRequest and handed to the injected ExportServiceDelegate, whose string result is
 * returned unchanged. Progress polling passes the task record id through, and when the reported
 * status is the failure status it writes a localized operation log entry before returning that
 * status.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.ExportServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.ExportServiceWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.export.setting.ExportStatus;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportServiceWebDelegateImpl implements ExportServiceWebDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(ExportServiceWebDelegateImpl.class);

    @Autowired
    private ExportServiceDelegate exportServiceDelegate;


    @Override
    public String manualExport(HttpContext context, String exportFileType,
            String exportBusinessType,
            String reportId,
            OlapRequest queryCondition) throws ServiceException {
        // A validation failure maps to a 400 ServiceException, so nothing is exported for a null
        // request or a bad time range.
        if (!checkDataQueryDto(queryCondition)) {
            LOGGER.error("Invalid queryCondition for manual export");
            throw new ServiceException("[ServiceException] Invalid queryCondition for manual export",400);
        }
        LOGGER.warn("[CommonInfo]Ready to manual export");
        return exportServiceDelegate.manualExport(context, exportFileType, exportBusinessType, reportId,
                CopyUtil.deepCopy(queryCondition,
                        com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class));
    }

    @Override
    public String queryProcess(HttpContext context, String taskRecordId) throws ServiceException {
        if(StringUtils.isEmpty(taskRecordId)){
            LOGGER.error("Invalid taskRecordId for query process");
            throw new ServiceException("Invalid taskRecordId for query process", 400);
        }
        String result = exportServiceDelegate.queryProcess(context, taskRecordId);
        // Only the failure status triggers a log; other statuses are returned with no side
        // effects. Target object and operation text are looked up for the system locale, and the
        // detail is the localized task id label, a colon and the id.
        if(ExportStatus.FAILURE.getName().equals(result)){
            Locale loc = SysEnvironment.getLocale();
            String targetObj = ResourceUtil.getMessage("com.synonia.app.report.management", loc);
            String operation = ResourceUtil.getMessage("com.synonia.app.report.download", loc);
            String detail = ResourceUtil.getMessage("com.synonia.app.report.taskId", loc) + ":"+ taskRecordId;
            OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, targetObj, targetObj,
                    operation, detail, LogResult.FAILURE);
        }
        return result;
    }

    private boolean checkDataQueryDto(OlapRequest dataQueryDto) {
        if (dataQueryDto == null) {
            LOGGER.error("[NULL]topoReq is null.");
            return false;
        }
        // Requires 0 < startTime < endTime: start 100 with end 100 is rejected as an empty range,
        // and start 0 with end 50 as non-positive.
        if (dataQueryDto.getStartTime() >= dataQueryDto.getEndTime() || dataQueryDto.getStartTime() <= 0) {
            LOGGER.error("[CommonError]startTime or endTime is illegal.");
            return false;
        }
        return true;
    }
}

/*
 * Fronts manual export: starting an export, reading a task's progress by key, and triggering age
 * cleanup. Each of these goes through its own qualifier-selected service bean. Starting an export
 * and reading its status go to different beans, and this class holds no state, so the status
 * lookup depends only on what those services share.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.export.service.inf.DefaultAgeManageService;
import com.synonia.export.service.inf.ManualExportService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.ExportServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.service.inf.QueryExportTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 手工导出控制层实现
 */
@Service
public class ExportServiceDelegateImpl implements ExportServiceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(ExportServiceDelegateImpl.class);
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private QueryExportTaskService queryExportTaskService;

    @Autowired
    @Qualifier("manualExportService")
    private ManualExportService manualExportService;

    @Autowired
    @Qualifier("ageManageService")
    private DefaultAgeManageService ageManageService;

    public void ageManage(HttpContext httpContext) {
        // Logged before the cleanup runs, so the entry appears even if doAgeClean throws.
        LOGGER.warn("[Warn] recive the age clean request");
        // ageManage declares no ServiceException, so cleanup failures can only escape as unchecked
        // exceptions.
        ageManageService.doAgeClean();
    }


    @Override
    public String manualExport(HttpContext httpContext, String exportFileType, String exportBusinessType, String instanceDN, OlapRequest queryCondition) throws ServiceException {
        return manualExportService.export(httpContext, exportFileType, exportBusinessType, instanceDN, queryCondition);
    }

    @Override
    public String queryProcess(HttpContext httpContext, String key) {
        // The status object is returned in its toString form, so the response text is whatever
        // that type's toString produces.
        return queryExportTaskService.getExportStatusByKey(key).toString();
    }
}

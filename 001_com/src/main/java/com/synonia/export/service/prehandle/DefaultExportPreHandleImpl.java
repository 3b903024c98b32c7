/*
 * Prepares an export task by replacing its report template with the copy stored under the same
 * report ID, then localizing that copy. The report name and every header's display name are looked
 * up as message keys in the system locale. Headers use their alias as the key when one is set and
 * their id otherwise. Missing template content, an empty header list or any empty translation
 * stops the task with a ServiceException, so a template passes only when all of its texts resolve.
 */
package com.synonia.export.service.prehandle;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ExportTaskDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.PreHandleExportTaskService;

import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 描述：基本的预处理逻辑<br/>
 */
@Service("basicPreHandleService")
public class DefaultExportPreHandleImpl implements PreHandleExportTaskService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultExportPreHandleImpl.class);

    /**
     * Supplies the stored report templates by ID.
     */
    @Autowired
    @Qualifier("exportTaskDao")
    private ExportTaskDao exportTaskDao;

    /**
     * The reload must come first, so that localization works on the stored template rather than on
     * the caller's. The same task object is returned with its template replaced.
     */
    @Override
    public ExportTaskTemplate preHandle(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        updateTemplateHeader(exportTaskTemplate);
        exportTaskTemplate.setExportReportTemplate(
                this.internaltionalizeTemplate(exportTaskTemplate.getExportReportTemplate()));
        return exportTaskTemplate;
    }

    /**
     * 按报表ID重新加载报表模板
     */
    private ExportTaskTemplate updateTemplateHeader(ExportTaskTemplate exportTaskTemplate) {
        // Only the report ID of the incoming template is read; all of its other fields are dropped
        // in favour of the stored copy.
        ExportReportTemplate exportReportTemplate = exportTaskDao.getExportReportTemplateById(
                exportTaskTemplate.getExportReportTemplate().getReportId());
        exportTaskTemplate.setExportReportTemplate(exportReportTemplate);
        return exportTaskTemplate;
    }

    /**
     * 根据表头字段查出其国际化名称
     */
    private ExportReportTemplate internaltionalizeTemplate(ExportReportTemplate exportReportTemplate)
            throws ServiceException {
        // Content and headers are checked before any message lookup, so an empty template fails
        // without partial translation.
        if (null == exportReportTemplate.getReportContent()
                || CollectionUtils.isEmpty(exportReportTemplate.getReportContent().getExportHeaders())) {
            LOGGER.error("[ERROR] invalid exportReportTemplate, i18n failed");
            throw new ServiceException("invalid exportReportTemplate, i18n failed");
        }
        Locale locale = SysEnvironment.getLocale();
        // The stored report name is used as a message key and replaced below by its translation.
        String reportName = ResourceUtil.getMessage(exportReportTemplate.getReportName(), locale);
        if (StringUtils.isEmpty(reportName)) {
            LOGGER.error("[ERROR] report name have i18n config,pls config ,report id {}",
                    exportReportTemplate.getReportId());
            throw new ServiceException("report name have i18n config,pls config");
        }
        exportReportTemplate.setReportName(reportName);
        // 解决国际化问题
        for (ExportHeader exportHeader : exportReportTemplate.getReportContent().getExportHeaders()) {
            // 存在有alias字段时使用alias字段作为key
            String key = StringUtils.isEmpty(exportHeader.getAlias()) ? exportHeader.getId() : exportHeader.getAlias();
            // Example: a header with a blank alias and id r7117_i10040 is looked up under
            // r7117_i10040. With an alias set, the lookup uses the alias instead.
            String msg = ResourceUtil.getMessage(key, locale);
            if (StringUtils.isEmpty(msg)) {
                LOGGER.error("[ERROR] export header have i18n config,pls config ,id{}", exportHeader.getId());
                throw new ServiceException("export header have i18n config");
            }
            // Headers are changed in place, one by one, so a failure on a later header leaves the
            // earlier ones already translated.
            exportHeader.setInternalName(msg);
        }
        return exportReportTemplate;
    }
}

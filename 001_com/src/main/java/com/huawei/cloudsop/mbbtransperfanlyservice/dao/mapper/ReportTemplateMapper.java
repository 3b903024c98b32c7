package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.export.model.ReportTemplate;

/**
 * 报告模板mapper
 */
public interface ReportTemplateMapper {
    /**
     * 查询模板
     * @param templateId 模版id
     * @return ReportTemplate
     */
    ReportTemplate getReportTemplateById(String templateId);
}

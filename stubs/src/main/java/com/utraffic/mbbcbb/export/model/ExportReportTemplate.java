// Stand-in for the export framework's report template: the report's name and its columns.
package com.utraffic.mbbcbb.export.model;

import lombok.Data;

@Data
public class ExportReportTemplate {
    private String reportId;
    private String reportName;
    private ReportContent reportContent;
}

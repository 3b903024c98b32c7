// Stand-in for the export framework's report template: name and columns.
package com.utraffic.mbbcbb.export.model;

import lombok.Data;

@Data
public class ExportReportTemplate {
    private String reportId;

    private String reportName;

    private ReportContent reportContent;
}

/*
 * Report template data: an id, a name and content held as a string.
 */
package com.synonia.export.model;

import lombok.Data;

@Data
public class ReportTemplate {
    private String reportId;
    private String reportName;
    private String reportContentString;
}

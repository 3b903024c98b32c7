// Stand-in for the export framework's report content: the columns of a report, stored as JSON.
package com.utraffic.mbbcbb.export.model;

import java.util.List;

import lombok.Data;

@Data
public class ReportContent {
    private List<ExportHeader> exportHeaders;
}

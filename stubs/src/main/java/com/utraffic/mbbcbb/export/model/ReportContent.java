// Stand-in for the export framework's report template content (the stored JSON).
package com.utraffic.mbbcbb.export.model;

import java.util.List;
import lombok.Data;

@Data
public class ReportContent {
    private List<ExportHeader> exportHeaders;
}

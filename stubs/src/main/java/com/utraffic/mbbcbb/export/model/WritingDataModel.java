// Stand-in for the export framework's rows of the current page, ready to be written.
package com.utraffic.mbbcbb.export.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

@Data
public class WritingDataModel {
    private List<List<ExportDataColumn>> exportDatas = new ArrayList<>();
}

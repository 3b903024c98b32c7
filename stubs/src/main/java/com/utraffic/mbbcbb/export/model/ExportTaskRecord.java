// Stand-in for the export framework's record of an export task: state, file and times.
package com.utraffic.mbbcbb.export.model;

import com.utraffic.mbbcbb.export.setting.ExportStatus;
import lombok.Data;

@Data
public class ExportTaskRecord {
    private String id;

    private ExportStatus status;

    private String fileName;

    private long startTime;

    private long endTime;
}

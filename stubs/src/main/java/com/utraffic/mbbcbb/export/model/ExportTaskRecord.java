// Stand-in for the export framework's task record: one export run, stored by the service's database.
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

// Stand-in for the export framework's removal of finished task records.
package com.utraffic.mbbcbb.export.service.inf;

public interface CleanExportTaskService {
    void cleanTaskRecordByEndTime(long maxEndTime);
}

// Stand-in for the export framework's creation of a new export task record.
package com.utraffic.mbbcbb.export.utils;

import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.setting.ExportStatus;
import java.util.UUID;

public final class ExportTaskRecordFactory {
    private ExportTaskRecordFactory() {
    }

    public static ExportTaskRecord getExportTaskRecordInstance() {
        ExportTaskRecord record = new ExportTaskRecord();
        record.setId(UUID.randomUUID().toString().replace("-", ""));
        record.setStatus(ExportStatus.WAITING);
        record.setStartTime(System.currentTimeMillis());
        return record;
    }
}

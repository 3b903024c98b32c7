// Stand-in for the export framework's saving of an export task's state.
package com.utraffic.mbbcbb.export.service.inf;

import com.utraffic.mbbcbb.export.model.ExportTaskRecord;

public interface UpdateExportTaskStatusService {
    void updateExportStatus(ExportTaskRecord exportTaskRecord);
}

// Stand-in for the export framework's lookup of an export task's state and file.
package com.utraffic.mbbcbb.export.service.inf;

import com.utraffic.mbbcbb.export.setting.ExportStatus;

public interface QueryExportTaskService {
    ExportStatus getExportStatusByKey(Object key);

    String getExportFileName(Object key);
}

// Stand-in for the export framework's entry: starts an export task.
package com.utraffic.mbbcbb.export.service.inf;

import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

public interface CommonExportService {
    void export(ExportTaskTemplate exportTaskTemplate);
}

// Stand-in for the export framework's export task: what to query, how to write it, and its record.
package com.utraffic.mbbcbb.export.model;

import com.huawei.utraffic.mbbcbb.export.model.BussinessModel;
import com.huawei.utraffic.mbbcbb.export.model.UserInfo;
import com.utraffic.mbbcbb.export.setting.ExportType;
import lombok.Data;

@Data
public class ExportTaskTemplate {
    private UserInfo userInfo;

    private Object queryCondition;

    private ExportType.OriginalFileType exportFileType;

    private ExportType.BusinessType exportBusinessType;

    private ExportType.CompressFileType compressFileType;

    private Object publishTaskTemplate;

    private BussinessModel bussinessModel;

    private ExportTaskRecord exportTaskRecord;

    private ExportReportTemplate exportReportTemplate;

    private AsyncQueryDataPageResult asyncQueryDataPageResult;

    private WritingDataModel writingDataModel = new WritingDataModel();
}

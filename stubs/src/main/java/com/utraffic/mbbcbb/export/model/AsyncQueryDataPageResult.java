// Stand-in for the export framework's page of queried export data.
package com.utraffic.mbbcbb.export.model;

import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import lombok.Data;

@Data
public class AsyncQueryDataPageResult {
    private ReportData asyncQueryDataResultRsp;

    private int total;

    private int currentPage;

    private int start;

    private int end;

    private String asnyQueryDataTaskId;
}

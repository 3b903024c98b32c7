// Stand-in for the OLAP service's page of an asynchronous export: column names and rows of UTF-8 cells.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.List;
import lombok.Data;

@Data
public class ReportData {
    private List<String> header;

    private List<List<byte[]>> datas;

    private Long total;

    private String statusinfo;
}

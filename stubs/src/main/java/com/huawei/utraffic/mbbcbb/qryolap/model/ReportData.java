// Stand-in for the platform's OLAP query client model: one page of an export query, rows as encoded cells.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.List;

@Data
public class ReportData {
    private List<String> header;

    private List<List<byte[]>> datas;

    private Long total;

    private String statusinfo;
}

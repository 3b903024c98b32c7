// Stand-in for the platform's alarm query parameters: data type, filters, sort and page size.
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import java.util.List;

import lombok.Data;

@Data
public class AlarmQueryParam {
    private String dataType;
    private QueryContext query;
    private List<QSortField> sort;
    private int size;
}

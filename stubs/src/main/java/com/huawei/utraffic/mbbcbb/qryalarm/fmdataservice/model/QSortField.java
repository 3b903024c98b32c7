// Stand-in for the sort key of the platform's alarm query (order ASC by default, or DESC).
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import lombok.Data;

@Data
public class QSortField {
    private String field;
    private String order;
}

// Stand-in for the platform's OLAP query client model: the page of rows to answer.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Range {
    private int start;

    private int end;
}

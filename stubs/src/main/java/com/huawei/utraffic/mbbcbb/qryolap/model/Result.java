// Stand-in for the platform's OLAP query client model: the rows of one time bucket.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class Result {
    private Long time;

    private List<Row> rows = new ArrayList<>();
}

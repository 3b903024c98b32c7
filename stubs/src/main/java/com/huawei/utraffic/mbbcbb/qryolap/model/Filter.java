// Stand-in for the platform's OLAP query client model: data and inventory conditions.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Filter {
    private Condition dataFilter;

    private Condition invFilter;

    private String operator;
}

// Stand-in for the platform's OLAP query client model: one comparison of a column with a value.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Expression {
    private String id;

    private String name;

    private String operator;

    private String value;
}

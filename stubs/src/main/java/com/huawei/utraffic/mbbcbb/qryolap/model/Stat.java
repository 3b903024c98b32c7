// Stand-in for the platform's OLAP query client model: a named aggregate formula.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Stat {
    private String name;

    private String formula;
}

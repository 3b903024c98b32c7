// Stand-in for the platform's OLAP query client model: expressions joined by a criteria over their ids.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class Condition {
    private String criteria;

    private List<Expression> condList = new ArrayList<>();
}

// Stand-in for the platform's OLAP query client model: the answer of a dataset query.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class NewModelResponse {
    private long total;

    private List<NewModelResult> resultSet = new ArrayList<>();
}

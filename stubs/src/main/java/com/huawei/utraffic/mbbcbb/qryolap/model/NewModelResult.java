// Stand-in for the platform's OLAP query client model: the rows of one time bucket of a dataset query.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class NewModelResult {
    private Long time;

    private List<NewModelRow> rows = new ArrayList<>();
}

// Stand-in for the platform's OLAP query client model: a query on a physical dataset.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.List;

@Data
public class NewModelRequest {
    private String type;

    private long startTime;

    private long endTime;

    private List<String> properties;

    private List<String> indicators;

    private Filter filter;

    private Order order;

    private Range range;

    private List<Stat> stat;
}

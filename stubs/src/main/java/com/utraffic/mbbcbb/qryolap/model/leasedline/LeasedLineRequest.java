// Stand-in for the platform's OLAP query client model: a query on a resource type at one period.
package com.utraffic.mbbcbb.qryolap.model.leasedline;

import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;

import lombok.Data;

import java.util.List;

@Data
public class LeasedLineRequest {
    private String type;

    private int period;

    private long startTime;

    private long endTime;

    private List<String> properties;

    private List<String> indicators;

    private Filter filter;

    private Order order;

    private Range range;

    private List<Stat> stat;

    private boolean leasedline;
}

// Stand-in for the OLAP service's status of asynchronous exports (keys "exportId", "status") and row count.
package com.utraffic.mbbcbb.export.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class AsyncQueryDataStatusRsp {
    private List<Map<String, Object>> data;

    private int total;
}

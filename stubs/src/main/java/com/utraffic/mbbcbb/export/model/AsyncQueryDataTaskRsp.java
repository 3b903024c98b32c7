// Stand-in for the OLAP service's answer to an asynchronous export request (key "exportId").
package com.utraffic.mbbcbb.export.model;

import java.util.Map;
import lombok.Data;

@Data
public class AsyncQueryDataTaskRsp {
    private Map<String, Object> data;
}

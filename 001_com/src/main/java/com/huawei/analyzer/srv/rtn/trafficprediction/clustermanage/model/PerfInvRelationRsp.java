/*
 * Response holder with an integer error code, a message, a current batch count, and a map from
 * long keys to property maps.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.Getter;
import lombok.Setter;

import java.util.HashMap;
import java.util.Map;

@Getter
@Setter
public class PerfInvRelationRsp {
    private int errorCode;
    private String errorMsg;
    private int currentBatchCount;
    private Map<Long, Map<String, Object>> data = new HashMap<Long, Map<String, Object>>();
}

/*
 * Asks for the topology of one ochTrailId at a given time and period.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑查询请求
 */
@Data
public class TopoRequest {
    private String ochTrailId;
    private long time;
    private long period;
}

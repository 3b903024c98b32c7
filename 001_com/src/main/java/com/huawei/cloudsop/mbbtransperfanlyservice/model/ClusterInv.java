/*
 * Cluster row: resource and long ids, name, critical threshold, and sink node.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 分簇
 */
@Data
public class ClusterInv {
    private String resId;
    private String longId;
    private String clusterName;
    private Integer criticalThreshold;
    private String sinkNode;
    /**
     * The sink node appears both as a string and as an InvID.
     */
    private InvID sinkNodeId;
}

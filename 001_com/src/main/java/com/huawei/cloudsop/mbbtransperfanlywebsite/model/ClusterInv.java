/*
 * Holds one cluster with its ids, name and critical threshold, and its sink node given both as a
 * name and as an InvID.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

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
    private InvID sinkNodeId;
}

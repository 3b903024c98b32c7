/*
 * Returns ClusterInv rows with an int total, which is 0 unless set.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 分簇列表
 */
@Data
public class ClusterInvResponse {
    private List<ClusterInv> clusterInv;
    private int total;
}

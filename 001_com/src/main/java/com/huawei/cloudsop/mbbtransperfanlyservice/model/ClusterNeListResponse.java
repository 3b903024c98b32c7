/*
 * Pairs a ClusterNeList page with an int total.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 分簇网元列表
 */
@Data
public class ClusterNeListResponse {
    private List<ClusterNeList> clusterNeList;
    private int total;
}

/*
 * Returns ClusterMemberLink rows together with an int total count.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 分簇成员链路列表
 */
@Data
public class ClusterMemberLinkResponse {
    private List<ClusterMemberLink> clusterMemberLink;
    private int total;
}

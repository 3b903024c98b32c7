/*
 * Asks to change one cluster: its critical threshold, and the lists of link ids to add and to
 * remove.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 修改分簇请求
 */
@Data
public class ModifyClusterReq {
    private InvID clusterId;
    private Integer clusterCriticalThreshold;
    private List<InvID> newLinkUuidList;
    private List<InvID> delLinkUuidList;
}

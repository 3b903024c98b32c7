/*
 * Create request: name, threshold, NE uuid, and InvID radio links.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 创建分簇请求
 */
@Data
public class CreateClusterReq {
    private String clusterName;
    private Integer criticalThreshold;
    private String neUuid;
    private List<InvID> radioLinkList;
}

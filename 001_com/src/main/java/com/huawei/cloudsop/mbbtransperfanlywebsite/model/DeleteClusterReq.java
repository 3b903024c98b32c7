/*
 * Lists the InvIDs of every cluster to delete in one request.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 删除分簇请求
 */
@Data
public class DeleteClusterReq {
    private List<InvID> clusterIdList;
}

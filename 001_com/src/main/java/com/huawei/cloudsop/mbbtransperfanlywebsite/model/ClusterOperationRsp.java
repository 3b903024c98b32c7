/*
 * Gives a String errorCode and the affected cluster's longId.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 分簇操作结果
 */
@Data
public class ClusterOperationRsp {
    private String errorCode;
    private String clusterLongId;
}

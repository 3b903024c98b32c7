/*
 * Names the resource type to sync and an hfsPath string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 资源同步参数
 */
@Data
public class SyncParam {
    private String syncResType;
    private String hfsPath;
}

/*
 * Cluster NE entry holding a uuid and an NE name.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 分簇网元
 */
@Data
public class ClusterNeList {
    private String uuid;
    private String neName;
}

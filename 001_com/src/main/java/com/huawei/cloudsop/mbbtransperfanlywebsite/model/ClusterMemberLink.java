/*
 * Holds one member link: its ids and name, the NEs and ports at both ends, and an int
 * moniterStatus that defaults to 0.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 分簇成员链路
 */
@Data
public class ClusterMemberLink {
    private String linkResID;
    private String linkLongID;
    private String linkName;
    private String srcNeName;
    private String srcPortName;
    private String dstNeName;
    private String dstPortName;
    private int moniterStatus;
}

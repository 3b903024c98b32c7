/*
 * Holds one node with its id, name, type, work status and an attached TopoEntity.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑节点
 */
@Data
public class TopoNode {
    private String id;
    private String name;
    private String type;
    private String workStatus;
    private TopoEntity entity;
}

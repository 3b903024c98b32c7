/*
 * Holds one port with a nodeId, plus its name, type, work status and a TopoEntity.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑端口
 */
@Data
public class TopoPort {
    private String id;
    private String name;
    private String nodeId;
    private String type;
    private String workStatus;
    private TopoEntity entity;
}

/*
 * Holds one link from a source node and port to a destination node and port, with direction,
 * status, work status, an omstrailId and an attached TopoEntity.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑链路
 */
@Data
public class TopoLink {
    private String id;
    private String name;
    private String type;
    private String srcNodeId;
    private String dstNodeId;
    private String srcPortId;
    private String dstPortId;
    private String direction;
    private String status;
    private String workStatus;
    private String omstrailId;
    private TopoEntity entity;
}

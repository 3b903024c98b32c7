/*
 * Bundles the links, nodes and ports of one topology layer.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑连接
 */
@Data
public class TopoConnection {
    private TopoLinks links;
    private TopoNodes nodes;
    private TopoPorts ports;
}

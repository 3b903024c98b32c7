/*
 * Holds the fibre layer and the OCh layer of a layered topology as two connections.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 分层拓扑
 */
@Data
public class LevelTopo {
    private TopoConnection fiber;
    private TopoConnection och;
}

/*
 * Holds two TopoConnection layers, fiber and och, for one topology.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 分层拓扑
 */
@Data
public class LevelTopo {
    private TopoConnection fiber;
    private TopoConnection och;
}

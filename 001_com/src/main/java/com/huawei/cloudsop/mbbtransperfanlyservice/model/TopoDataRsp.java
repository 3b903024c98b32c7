/*
 * Wraps the LevelTopo that a topology query returns.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 拓扑结果
 */
@Data
public class TopoDataRsp {
    private LevelTopo levelTopo;
}

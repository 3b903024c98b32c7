/*
 * Wraps the layered topology returned by a topology query.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 拓扑结果
 */
@Data
public class TopoDataRsp {
    private LevelTopo levelTopo;
}

/*
 * Keys nodes by string in four maps, pos and opp each split into work and protect; each starts as
 * an empty HashMap, so callers can add without creating it.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 拓扑节点集合
 */
@Data
public class TopoNodes {
    private Map<String, TopoNode> posWorkNodes = new HashMap<>();
    private Map<String, TopoNode> posProtectNodes = new HashMap<>();
    private Map<String, TopoNode> oppWorkNodes = new HashMap<>();
    private Map<String, TopoNode> oppProtectNodes = new HashMap<>();
}

/*
 * Keys ports by string in four maps, pos and opp each split into work and protect; each starts as
 * an empty HashMap, so callers can add without creating it.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 拓扑端口集合
 */
@Data
public class TopoPorts {
    private Map<String, TopoPort> posWorkPorts = new HashMap<>();
    private Map<String, TopoPort> posProtectPorts = new HashMap<>();
    private Map<String, TopoPort> oppWorkPorts = new HashMap<>();
    private Map<String, TopoPort> oppProtectPorts = new HashMap<>();
}

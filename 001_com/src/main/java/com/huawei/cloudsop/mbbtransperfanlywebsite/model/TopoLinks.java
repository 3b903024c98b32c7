/*
 * Keys links by string in four maps, pos and opp each split into work and protect; each starts as
 * an empty HashMap, so callers can add without creating it.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 拓扑链路集合
 */
@Data
public class TopoLinks {
    private Map<String, TopoLink> posWorkLinks = new HashMap<>();
    private Map<String, TopoLink> posProtectLinks = new HashMap<>();
    private Map<String, TopoLink> oppWorkLinks = new HashMap<>();
    private Map<String, TopoLink> oppProtectLinks = new HashMap<>();
}

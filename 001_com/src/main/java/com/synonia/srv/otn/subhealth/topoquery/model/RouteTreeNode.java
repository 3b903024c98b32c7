/*
 * Models one node of a channel route tree: its uniqueID and type, four maps from an adjacent-node
 * key to child nodes (forward or reverse, working or protection routes), and a map of fiber info
 * lists. Lombok generates the accessors, and isEmpty reports whether the node leads anywhere.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.collections4.MapUtils;

/**
 * 通道路由树节点属性
 */
@Data
public class RouteTreeNode {
    /**
     * 节点自身的uniqueID，根据类型区分
     */
    private String uniqueID;
    /**
     * 正向工作路由索引，map<adjNodeUniqueID,List<RouteTreeNode>>，
     * adjNodeUniqueID：标示路由指向的节点的类型+uniqueID，若指向的是FiberBundle，则为FB+portNum，若指向的是OCH上报业务，
     * 则为OCH+SNC
     */
    private Map<String, List<RouteTreeNode>> posWorkNodeMaps = new HashMap<>();
    /**
     * 反向工作路由索引，map<adjNodeUniqueID,List<RouteTreeNode>>
     */
    private Map<String, List<RouteTreeNode>> oppWorkNodeMaps = new HashMap<>();
    /**
     * 正向保护路由索引，map<adjNodeUniqueID,List<RouteTreeNode>>
     */
    private Map<String, List<RouteTreeNode>> posProtectNodeMaps = new HashMap<>();
    /**
     * 反向保护路由索引，map<adjNodeUniqueID,List<RouteTreeNode>>
     */
    private Map<String, List<RouteTreeNode>> oppProtectNodeMaps = new HashMap<>();
    /**
     * 节点类型 1:工作路由 2:保护路由
     */
    private String type;
    /**
     * 保存皮线光跳级路由索引,map<oppNodeUniqueID,List<FiberInfo>>
     */
    private Map<String, List<FiberInfo>> fiberInfoMaps = new HashMap<>();

    public boolean isEmpty() {
        // The merged copy is empty only if all four route maps are empty; keys shared between maps
        // collapse, which cannot change that result.
        Map<String, List<RouteTreeNode>> tmp = new HashMap<>();
        tmp.putAll(posWorkNodeMaps);
        tmp.putAll(oppWorkNodeMaps);
        tmp.putAll(posProtectNodeMaps);
        tmp.putAll(oppProtectNodeMaps);
        // A key mapped to an empty list still makes the node non-empty; only map keys are counted.
        return MapUtils.isEmpty(tmp) && MapUtils.isEmpty(fiberInfoMaps);
    }
}

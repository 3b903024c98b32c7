/*
 * Links flat subnet rows into a tree by uuid and parentSubnetID, then writes the subnets one level
 * below each root into the caller's list. Rows whose parent is empty or equal to themselves are
 * roots. Nodes are shared through a pool keyed by uuid, so a child seen before its parent gets a
 * placeholder parent that the parent's own row later fills in.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.model.SubnetTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 子网构建取起子树构造
 *
 */
public final class SubnetTreeNodeBuilder {

    private static final Logger LOG = OssLogFactory.getLogger(SubnetTreeNodeBuilder.class);

    private SubnetTreeNodeBuilder() {}

    /**
     * 构建子网树，会出现重复的时候
     *
     * @param treeMap      子网数据
     * @param treeLv1Subnets 根节点子网
     */
    public static void buildSubnetTree(Map<String, Map<String, Object>> treeMap, List<SubnetTreeNode> treeLv1Subnets) {
        List<String> rootSubnet = new ArrayList<>();
        Map<String, SubnetTreeNode> nodePool = new HashMap<>(0);
        for (Map.Entry<String, Map<String, Object>> entry : treeMap.entrySet()) {
            String uuid = AnlyStringUtils.valueOf(entry.getValue().get("uuid")).trim();
            LOG.warn("Build node is {}", uuid);
            String parentId = entry.getValue().containsKey("parentSubnetID")
                ? AnlyStringUtils.valueOf(entry.getValue().get("parentSubnetID")).trim() : null;
            // A root is still pooled below but never attached to a parent, which also keeps a
            // self-parented subnet from becoming its own child.
            if (StringUtils.isEmpty(parentId) || uuid.equals(parentId)) {
                LOG.error("Parent subnet of subnet {} is its own or empty! Ignore!", uuid);
                rootSubnet.add(uuid);
            }
            String commonUUID = AnlyStringUtils.valueOf(entry.getValue().get("commonuuid")).trim();
            //构建节点
            SubnetTreeNode currentNode;
            if (!nodePool.containsKey(uuid)) {
                currentNode = new SubnetTreeNode();
                currentNode.setUuid(uuid);
                currentNode.setCommonUuid(commonUUID);
                nodePool.put(uuid, currentNode);
            } else {
                currentNode = nodePool.get(uuid);
                currentNode.setCommonUuid(commonUUID);
            }

            //构建父子节点的关系
            if (nodePool.containsKey(parentId)) {
                SubnetTreeNode parentNode = nodePool.get(parentId);
                if (!rootSubnet.contains(currentNode.getUuid())) {
                    parentNode.addChildNode(currentNode);
                }
            } else {
                // 如果父节点不存在，则创建父节点
                SubnetTreeNode parentNode = new SubnetTreeNode();
                if (!rootSubnet.contains(currentNode.getUuid())) {
                    parentNode.setUuid(parentId);
                    parentNode.addChildNode(currentNode);
                    nodePool.put(parentId, parentNode);
                }
            }
        }

        // Example: rows C (parent B), B (parent A) and A (no parent), in that order, first create
        // placeholder B holding C, then placeholder A holding B, then A fills its placeholder, so
        // the output gets B. Each root is pooled as its own current node, so this lookup finds it.
        for (String rootUuid : rootSubnet) {
            SubnetTreeNode node = nodePool.get(rootUuid);
            treeLv1Subnets.addAll(node.getChildNodes());
        }
    }
}

package com.huawei.mbbtransperfanlyservice.invplugin.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A subnet with its areas and its child subnets.
 */
@Data
public class SubnetTreeNode {
    private String uuid;

    private String commonUuid;

    private String province;

    private String city;

    /**
     * Initialised eagerly so addChildNode can append without a null check.
     */
    private List<SubnetTreeNode> childNodes = new ArrayList<>();

    public void addChildNode(SubnetTreeNode childNode) {
        childNodes.add(childNode);
    }
}

/*
 * Order, connection id and subhealth support value attached to a topology element.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 拓扑实体
 */
@Data
public class TopoEntity {
    private int order;
    private String connectionId;
    private int supportSubhealthy;
}

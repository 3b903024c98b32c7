/*
 * Pairs a resource's resId with its longId, both as strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 资源标识
 */
@Data
public class InvID {
    private String resId;
    private String longId;
}

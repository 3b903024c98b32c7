/*
 * Maps each native id string to its InvID; the map stays null until set.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.Map;

import lombok.Data;

/**
 * nativeId映射
 */
@Data
public class NativeIdMapping {
    private Map<String, InvID> nativeIdMapping;
}

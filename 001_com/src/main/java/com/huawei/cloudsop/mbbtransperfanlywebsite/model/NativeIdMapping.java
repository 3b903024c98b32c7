/*
 * Maps native id strings to their resource identifiers.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.Map;

import lombok.Data;

/**
 * nativeId映射
 */
@Data
public class NativeIdMapping {
    private Map<String, InvID> nativeIdMapping;
}

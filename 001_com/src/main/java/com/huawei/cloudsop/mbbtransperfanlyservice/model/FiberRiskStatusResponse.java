/*
 * Returns risk values keyed by string; the map stays null until it is set.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.Map;

import lombok.Data;

/**
 * 光纤风险状态
 */
@Data
public class FiberRiskStatusResponse {
    private Map<String, Double> riskStatusMap;
}

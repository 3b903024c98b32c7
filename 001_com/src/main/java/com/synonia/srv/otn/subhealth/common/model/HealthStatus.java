/*
 * Ranks the three health states by an int returned from getValue: 0 for HEALTHY, 1 for SUBHEALTHY
 * and 2 for FAULT.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 健康状态，取值越大越严重
 */
public enum HealthStatus {
    HEALTHY(0),
    SUBHEALTHY(1),
    FAULT(2),
    ;

    private final int value;

    public int getValue() {
        return this.value;
    }

    HealthStatus(int value) {
        this.value = value;
    }
}

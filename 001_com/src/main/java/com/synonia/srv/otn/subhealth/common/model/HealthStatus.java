package com.synonia.srv.otn.subhealth.common.model;

/**
 * 健康状态
 */
public enum HealthStatus {
    HEALTHY(0),
    SUBHEALTHY(1),
    FAULT(2);

    private final int value;

    public int getValue() {
        return value;
    }

    HealthStatus(int value) {
        this.value = value;
    }
}

// Stand-in for the platform's management API model: operations on telemetry instances.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

public enum InstanceOperation {
    CREATE("create"),
    STOP("stop"),
    DELETE("delete");

    private final String value;

    InstanceOperation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The operation of a value; null for an unknown one.
     */
    public static InstanceOperation getByValue(String value) {
        for (InstanceOperation operation : values()) {
            if (operation.value.equals(value)) {
                return operation;
            }
        }
        return null;
    }
}

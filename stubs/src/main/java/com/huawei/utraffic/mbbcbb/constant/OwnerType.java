// Stand-in for the platform's management constants: owner types of the sub-health NE groups.
package com.huawei.utraffic.mbbcbb.constant;

public enum OwnerType {
    V8_SUBHEALTH_OWNER_TYPE_4027("4027"),
    V8_SUBHEALTH_OWNER_TYPE_4041("4041");

    private final String value;

    OwnerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

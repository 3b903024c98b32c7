package com.synonia.srv.otn.subhealth.common.model;

/**
 * OTS路径属性
 */
public enum OtsTrail {
    IN_SITE("inSite", "1029");

    private final String name;

    private final String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    OtsTrail(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

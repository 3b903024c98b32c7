/*
 * Names the single OTS trail inventory attribute, inSite, and pairs it with the attribute number
 * string that getValue returns.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * OTS路径的库存属性，value 为属性编号
 */
public enum OtsTrail {
    IN_SITE("inSite", "1029"),
    ;

    private final String name;

    private final String value;

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    OtsTrail(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

/*
 * Holds direction labels as separate constants: short codes, Chinese labels and full English
 * words; getName returns the exact text, so a match must check each spelling.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 波道表中 方向
 */
public enum OchDirection {

    BI("BI"),
    UNI("UNI"),
    CH_BI("双向"),
    CH_UNI("单向"),
    BIDIRECTIONAL("bidirectional"),
    UNIDIRECTIONAL("unidirectional"),

    ; ;

    private final String name;

    public String getName() {
        return this.name;
    }

    OchDirection(String name) {
        this.name = name;
    }
}

/*
 * Maps the integer codes 0, 1 and 2 to degradation levels: not exceeded, general and critical.
 * fromCode scans every constant in turn and returns null for any code that matches none.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model.enums;

/**
 * 劣化程度类型
 */

public enum DegradationTypeEnum {
    NOT_EXCEED(0),EXCEED_GENERAL(1),EXCEED_CRITICAL(2);

    private final int code;

    DegradationTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static DegradationTypeEnum fromCode(int code) {
        for (DegradationTypeEnum type : DegradationTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}

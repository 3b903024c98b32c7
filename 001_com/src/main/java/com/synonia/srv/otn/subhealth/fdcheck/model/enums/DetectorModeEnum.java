/*
 * Maps the integer codes 0 and 1 to the two detection modes. fromCode scans every constant in turn
 * and returns null for any other code.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model.enums;

/**
 * 探测模式类型
 */

public enum DetectorModeEnum {
    MODE_PROJECTOR(0),MODE_SINGLE_PULSE(1);

    private final int code;

    DetectorModeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static DetectorModeEnum fromCode(int code) {
        for (DetectorModeEnum type : DetectorModeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}

/*
 * Maps the integer codes 0, 1 and 2 to fiber break states: not broken, broken and unsure. fromCode
 * scans the constants and returns null for unknown codes.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model.enums;

/**
 * 断纤类型
 */

public enum FiberBreakTypeEnum {
    FIBER_NOT_BREAK(0),FIBER_BREAK(1),FIBER_UNSURE(2);

    private final int code;

    FiberBreakTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FiberBreakTypeEnum fromCode(int code) {
        for (FiberBreakTypeEnum type : FiberBreakTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}

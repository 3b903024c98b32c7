/*
 * Maps the integer codes 10, 20 and 30 to FD mode versions. fromCode scans the constants linearly
 * and returns null for any other value.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model.enums;

public enum FdModeTypeEnum {
    FD_VERSION_10(10),FD_VERSION_20(20),FD_VERSION_30(30);
    private final int code;

    FdModeTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FdModeTypeEnum fromCode(int code) {
        for (FdModeTypeEnum type : FdModeTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}

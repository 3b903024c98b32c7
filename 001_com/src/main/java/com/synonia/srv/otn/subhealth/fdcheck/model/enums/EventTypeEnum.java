/*
 * Maps integer codes to event types. Code 4 has no constant, so fromCode(4) returns null, as it
 * does for any other code outside 0, 1, 2, 3 and 5.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model.enums;

/**
 * 事件类型
 */

public enum EventTypeEnum {
    EVENT_SPLICE(0),EVENT_CONNECTOR(1),EVENT_GAIN(2),EVENT_BREAK(3),EVENT_OVERLAP(5);

    private final int code;

    EventTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static EventTypeEnum fromCode(int code) {
        for (EventTypeEnum type : EventTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}

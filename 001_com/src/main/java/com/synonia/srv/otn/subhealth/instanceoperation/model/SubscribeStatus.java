/*
 * Subscription outcomes, each tied to a fixed int code between -2 and 9 that getValue returns; the
 * codes are not consecutive.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

public enum SubscribeStatus {

    NO_ACCOUNT(-2),

    // 订阅启动失败
    STARTED_FAILED(-1),

    PROCESS(0),

    SUCCESS(1),

    // 失败
    FAILED(2),

    EXCEPTION(9);

    public int getValue() {
        return value;
    }

    private final int value;

    SubscribeStatus(int value) {
        this.value = value;
    }
}

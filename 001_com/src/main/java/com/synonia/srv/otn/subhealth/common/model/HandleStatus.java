/*
 * Lists processing states, each with a name and an integer code from 0 to 4, and finds a state by
 * its code.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 处理状态
 */
public enum HandleStatus {
    BE_HEALTHY("beHealthy", 0),
    TO_BE_PROCESSED("toBeProcessed", 1),
    PROCESSING("processing", 2),
    PROCESSED("processed", 3),
    IGNORE("ignore", 4),
    ;

    private final String name;

    private final int value;

    public static HandleStatus getByValue(int value) {
        for (HandleStatus status: values()) {
            if (value == status.getValue()) {
                return status;
            }
        }
        // Any code outside 0-4, such as -1 or 7, falls back to BE_HEALTHY instead of failing, so
        // an unknown stored code reads as healthy.
        return BE_HEALTHY;
    }

    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }

    HandleStatus(String name, int value) {
        this.name = name;
        this.value = value;
    }
}

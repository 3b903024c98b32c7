/*
 * Ranks alarm levels from NOWARNING to CRITICAL, each with a display name and a numeric weight
 * kept as a string, such as "0.8" for MINOR.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 告警状态
 */
public enum AlarmStatus {
    NOWARNING("NoWarning", "0"),
    SUGGESTION("Suggestion", "0.6"),
    MINOR("Minor", "0.8"),
    MAJOR("Major", "1"),
    CRITICAL("Critical", "2"),;

    private final String name;

    private final String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    AlarmStatus(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

package com.synonia.srv.otn.subhealth.common.model;

/**
 * 状态类型，名称即状态字段名
 */
public enum StatusType {
    HANDLE_STATUS("handleStatus"),
    HEALTH_STATUS("healthStatus"),
    ALARM_STATUS("alarmStatus");

    private final String name;

    public String getName() {
        return name;
    }

    StatusType(String name) {
        this.name = name;
    }
}

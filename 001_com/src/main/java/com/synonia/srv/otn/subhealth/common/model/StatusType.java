/*
 * Lists the three status kinds, each with the data field name getName returns, such as
 * healthStatus for HEALTH_STATUS.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 状态类型，name 为数据中的状态字段名
 */
public enum StatusType {
    HEALTH_STATUS("healthStatus"),
    ALARM_STATUS("alarmStatus"),
    HANDLE_STATUS("handleStatus"),
    ;

    private final String name;

    public String getName() {
        return this.name;
    }

    StatusType(String name) {
        this.name = name;
    }
}

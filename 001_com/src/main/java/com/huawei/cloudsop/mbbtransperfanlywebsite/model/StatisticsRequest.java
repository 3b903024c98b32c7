/*
 * Requests status counts for a resource type over a time window and period, choosing health, alarm
 * or handle status.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 状态统计请求
 */
@Data
public class StatisticsRequest {
    private String resType;
    private long startTime;
    private long endTime;
    private int period;
    private StatusTypeEnum statusType;

    /**
     * 状态类型
     */
    public enum StatusTypeEnum {
        HEALTHSTATUS,
        ALARMSTATUS,
        HANDLESTATUS
    }
}

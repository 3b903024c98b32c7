/*
 * Base subhealth record with status, cause and handling fields, extended by the trail record;
 * Lombok generates accessors and equality.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

@Data
public class SubhealthObj {
    private String resType;
    private String resInsId;
    private String showName;//展示名称
    private String source;
    private String sink;
    private Integer healthStatus;//亚健康状态
    private Integer alarmStatus;//告警状态
    private Integer affectedServices;//影响业务数量
    /**
     * Primitive longs default to 0 when unset, unlike the boxed fields, which stay null.
     */
    private long timeId;//亚健康标识ID
    private long updateTime;//预测时间
    private String rootCause;//疑似原因
    private String suggestion;//处理建议
    private Integer handleStatus;//处理状态
    private Long occurrenceTime;
}

/*
 * Holds fiber link properties as a mutable bean; Lombok @Data generates its accessors, equals,
 * hashCode and toString, and Jackson ignores unknown JSON fields when binding.
 */
package com.huawei.alarm.task.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FiberProp
{
    private String uuid;
    /**
     * Wrapper types stay null when a key is absent, unlike the primitive isTCA below, which
     * defaults to false.
     */
    private Integer healthStatus;
    private Integer alarmStatus;
    private Integer warningTime;
    private String showName;
    private Integer predictionProbability;
    private Long occurTime;
    private String dsrcResID;
    private String moc;
    private String source;
    private String sink;
    private String fiberAttenuationAVG;
    private BigDecimal threshold;
    private String powerSecondLevel;
    /**
     * Names the fastjson key "isTCA", since Lombok's isTCA/setTCA accessors would otherwise imply
     * property TCA.
     */
    @JSONField(name = "isTCA")
    private boolean isTCA;
}

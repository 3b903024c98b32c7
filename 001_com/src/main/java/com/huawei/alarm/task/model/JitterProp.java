/*
 * Holds jitter measurements for one port as a mutable Lombok @Data bean, with related port-fiber
 * entries in relationInfo. Jackson skips unknown JSON fields when binding it.
 */
package com.huawei.alarm.task.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class JitterProp {
    private String uuid;
    private String shakeMax;
    private String shakeMin;
    private Long shakeTime;
    private String showName;
    private String dsrcResID;
    private Long powerDirection;
    private String otsTtpShowName;
    private String otnSiteName;
    private String devName;
    private String portId;
    private Long startTime;
    private Long endTime;
    private Long duration;
    private Integer waitCount;
    /**
     * Starts as an empty list, so an instance built without this key returns empty rather than
     * null; a setter or JSON null can still replace it.
     */
    private List<PortFiberInfo> relationInfo=new ArrayList<PortFiberInfo>();
    /**
     * Fixes the fastjson key as "isTCA" rather than the TCA implied by Lombok's accessors.
     */
    @JSONField(name="isTCA")
    private boolean isTCA;
    private String layerRate;
}

/*
 * One detection event. Most of its measurements are kept as strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 光纤检测事件
 */
@Data
public class FDDetectEventItem {
    private String sorID;
    private String eventID;
    private String eventType;
    private String position;
    private String attenuation;
    private String reflect;
    private String slope;
    private String fiberLength;
    private String curveData;
    /**
     * These three int fields read 0 when unset, while the boxed fields below stay null.
     */
    private int abnormalDescribe;
    private int possibleCause;
    private int colour;
    /**
     * breakType, eventResultType and isNewEvent are boxed, so null marks a value the sender left
     * out.
     */
    private Integer breakType;
    private Integer eventResultType;
    private Boolean isNewEvent;
}

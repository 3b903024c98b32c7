/*
 * Carries six string fields describing one detection event and can be filled by copying them from
 * either an FDDetectResultEventItem or a FiberBaseEventResult.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DetectResultSimpleItem {
    private String eventType;
    private String position;
    private String fiberLength;
    private String slope;
    private String attenuation;
    private String reflect;

    /**
     * Copies each field through its getter, so item must not be null or a NullPointerException is
     * thrown.
     */
    public DetectResultSimpleItem(FDDetectResultEventItem item) {
        this.eventType = item.getEventType();
        this.position = item.getPosition();
        this.fiberLength = item.getFiberLength();
        this.slope = item.getSlope();
        this.attenuation = item.getAttenuation();
        this.reflect = item.getReflect();
    }

    public DetectResultSimpleItem(FiberBaseEventResult item) {
        this.eventType = item.getEventType();
        this.position = item.getPosition();
        this.fiberLength = item.getFiberLength();
        this.slope = item.getSlope();
        this.attenuation = item.getAttenuation();
        this.reflect = item.getReflect();
    }
}

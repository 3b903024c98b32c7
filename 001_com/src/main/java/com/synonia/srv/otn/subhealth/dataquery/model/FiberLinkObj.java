/*
 * Subhealth object for a fiber link, adding fiber type, OCh trail count and rate, attenuation, EOL
 * and prediction fields; equality also compares SubhealthObj's fields.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class FiberLinkObj extends SubhealthObj {
    private String fiberType;
    private Integer ochTrails;
    private Long totalOChRate;
    private Double fiberAttenuation;
    private Double fiberEOL;
    private Integer warningTime;
    private Integer predictionProbability;

}

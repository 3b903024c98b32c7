/*
 * Lombok @Data generates accessors for an end time, a subhealth setting and nested string-keyed
 * inventory maps.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.model;

import java.util.Map;

import lombok.Data;

/**
 * Fiber Interruption Parameter
 */
@Data
public class FiberInterruptParam {
    long endTime;
    double subhealthConfig;
    Map<String, Map<String, String>> invData;
}

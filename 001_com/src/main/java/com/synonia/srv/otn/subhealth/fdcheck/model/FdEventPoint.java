/*
 * Describes one fiber event point: its number, type, distance and alpha, loss and reflection
 * values, with Lombok generating accessors and both constructors.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.synonia.srv.otn.subhealth.fdcheck.model.enums.EventTypeEnum;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class FdEventPoint {

    private int eventNumber;
    /**
     * Only the no-args constructor applies EVENT_SPLICE; the all-args constructor assigns whatever
     * it is passed, null included.
     */
    private EventTypeEnum eventType = EventTypeEnum.EVENT_SPLICE;
    private double distance;
    private double alpha;
    private double loss;
    private double reflection;
}

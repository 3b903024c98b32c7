/*
 * Records the algorithm output for one event: its number, whether it is new, and separate loss and
 * reflection degradation verdicts, with Lombok generating accessors and constructors.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.synonia.srv.otn.subhealth.fdcheck.model.enums.DegradationTypeEnum;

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
public class FiberDegradationAlgOut {

    private int eventNumber;

    private boolean isNewEvent; // 是否为新事件

    /**
     * NOT_EXCEED is the starting value only through the no-args constructor; the all-args
     * constructor sets both verdicts to whatever values it is given.
     */
    private DegradationTypeEnum lossResult = DegradationTypeEnum.NOT_EXCEED;

    private DegradationTypeEnum reflResult = DegradationTypeEnum.NOT_EXCEED;

}

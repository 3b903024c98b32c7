// Stand-in for the fault-management client's model: the definition of one alarm id.
package com.utraffic.mbbcbb.qryalarm.model;

import lombok.Data;

@Data
public class AlarmDefinition {
    private String alarmId;

    private String alarmGroupId;

    private String alarmGroupName;

    private int category;

    private int eventType;

    private String alarmName;

    private int severity;
}

// Stand-in for the fault-management client's model: the alarm severities.
package com.utraffic.mbbcbb.qryalarm.model;

public enum AlarmSeverity {
    CRITICAL(1), MAJOR(2), MINOR(3), WARNING(4);

    private final int intValue;

    AlarmSeverity(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}

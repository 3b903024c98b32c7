// Stand-in for the fault-management client's model: the alarm categories (the alarm store's values).
package com.utraffic.mbbcbb.qryalarm.model;

public enum AlarmCategory {
    NEWALARM(1), CLEAREDALARM(2), EVENT(3);

    private final int intValue;

    AlarmCategory(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}

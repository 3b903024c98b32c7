// Stand-in for the fault-management client's model: the alarm event types.
package com.utraffic.mbbcbb.qryalarm.model;

public enum EventType {
    TCA(1);

    private final int intValue;

    EventType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}

// Stand-in for the export framework's states of an export task; the text form is the name.
package com.utraffic.mbbcbb.export.setting;

public enum ExportStatus {
    WAITING("WAITING"),
    RUNNING("RUNNING"),
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE");

    private final String name;

    ExportStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

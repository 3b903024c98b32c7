// Stand-in for the export framework's task states; the text of a state is its name.
package com.utraffic.mbbcbb.export.setting;

public enum ExportStatus {
    WAITING, RUNNING, SUCCESS, FAILURE;

    public String getName() {
        return name();
    }

    @Override
    public String toString() {
        return getName();
    }
}

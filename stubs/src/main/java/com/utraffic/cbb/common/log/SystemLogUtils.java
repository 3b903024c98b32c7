// Stand-in for the host platform's audit log of system operations: one log line per record.
package com.utraffic.cbb.common.log;

public final class SystemLogUtils {
    private SystemLogUtils() {
    }

    public static void writeLogString(LogLevel level, String objName, String operation, String detail,
        LogResult result) {
        OperationLogUtils.writeLogString(null, level, objName, "system", operation, detail, result);
    }
}

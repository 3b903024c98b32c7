// Stand-in for the analyzer's logger factory.
package com.huawei.nce.analyzer.util;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }
}

// Stand-in for the common building blocks' logger factory.
package com.utraffic.cbb.common.log;

public final class UTrafficLoggerFactory {
    private UTrafficLoggerFactory() {
    }

    public static UTrafficLogger getLogger(Class<?> clazz) {
        return new UTrafficLogger(clazz);
    }
}

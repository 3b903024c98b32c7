// Stand-in for the common building blocks' logger factory.
package com.utraffic.cbb.common.log;

public final class UTrafficLoggerFactory {
    private UTrafficLoggerFactory() {
    }

    public static UTrafficLogger getLogger(Class<?> clazz) {
        return new UTrafficLogger(clazz);
    }

    /**
     * The logger of quantity records (counts of what a run handled).
     */
    public static UTrafficLogger getQuantityLogger() {
        return new UTrafficLogger(UTrafficLoggerFactory.class);
    }
}

// Stand-in for the host platform's environment: settings from system properties with defaults.
package com.utraffic.cbb.common.util;

import java.util.Locale;

public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        return Locale.forLanguageTag(System.getProperty("service.locale", "en-US"));
    }

    public static String getVarPath() {
        return System.getProperty("service.var", "var");
    }

    public static String getAppRoot() {
        return System.getProperty("service.root", ".");
    }

    public static String getDataPath() {
        return System.getProperty("service.data", "");
    }

    public static int getRestPort() {
        return Integer.getInteger("service.port", 8080);
    }

    public static String getDbUrl() {
        return System.getProperty("service.db", "jdbc:h2:mem:mbbtransperfanly;DB_CLOSE_DELAY=-1");
    }
}

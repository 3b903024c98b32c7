// Stand-in for the host platform's i18n: the project's "i18n/messages" bundles; a missing key answers !key!.
package com.huawei.cloudsop.sys.util.i18n;

import com.utraffic.cbb.common.util.SysEnvironment;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceUtil {
    private static final String BUNDLE = "i18n/messages";

    private ResourceUtil() {
    }

    public static String getMessage(String key) {
        return getMessage(key, SysEnvironment.getLocale());
    }

    public static String getMessage(String key, Locale locale) {
        try {
            return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
        } catch (MissingResourceException | NullPointerException e) {
            return "!" + key + "!";
        }
    }

    public static boolean isHaveString(String key) {
        return !getMessage(key).equals("!" + key + "!");
    }
}

// Stand-in for the host platform's deployment environment: the language and the shared folder.
package com.huawei.bsp.deploy.util;

import com.utraffic.cbb.common.util.SysEnvironment;

import java.io.File;

public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getOssLang() {
        return SysEnvironment.getLocale().toString();
    }

    public static String getAppShareDir() {
        return SysEnvironment.getVarPath() + File.separator + "share";
    }
}

/*
 * Gives the placeholder text for an unconfigured value, in Chinese when the platform language is
 * zh_CN and in English otherwise.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

/**
 *  未配置提示文本，按系统语言取值
 *
 */
public enum Unconfigure {
    ZH_CN("未配置"), EN_US("Unconfigured");

    private final String unConfigure;

    Unconfigure(String unConfigure) {
        this.unConfigure = unConfigure;
    }

    /**
     * The comparison ignores case, and any other or missing language setting falls back to
     * English.
     */
    public static String getValue() {
        return "zh_CN".equalsIgnoreCase(DefaultEnvUtil.getOssLang())
                ? Unconfigure.ZH_CN.getUnConfigure() : Unconfigure.EN_US.getUnConfigure();
    }

    public String getUnConfigure() {
        return this.unConfigure;
    }
}

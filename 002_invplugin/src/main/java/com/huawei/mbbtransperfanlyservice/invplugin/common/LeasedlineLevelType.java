/*
 * Maps leased-line level codes "0" to "4" to display names, choosing the Chinese or English name
 * from the OSS language setting.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

public enum LeasedlineLevelType {
    GOVERNMENT("0", "党政军", "Government"),
    FINANCIAL("1", "金融", "Financial"),
    BIGCOMPANY("2", "大企业", "Big Company"),
    SMALL_AND_MEDIUM_COMPANY("3", "中小企业", "Small and medium Company"),
    OTHERS("4", "其他", "Others");

    private final String rssValue;
    private final String typeCH;
    private final String typeEN;

    LeasedlineLevelType(String rssValue, String typeCH, String typeEN) {
        this.rssValue = rssValue;
        this.typeCH = typeCH;
        this.typeEN = typeEN;
    }

    public String getValue() {
        // The language is read on every call: zh_CN in any letter case gives the Chinese name, and
        // any other value gives the English one.
        return  "zh_CN".equalsIgnoreCase(DefaultEnvUtil.getOssLang()) ? typeCH : typeEN;
    }

    public static String convert(String rssValue) {
        for (LeasedlineLevelType type : LeasedlineLevelType.values()) {
            if (type.rssValue.equals(rssValue)) {
                return type.getValue();
            }
        }

        // Codes outside "0" to "4", null included, fall back to OTHERS.
        return OTHERS.getValue();
    }
}

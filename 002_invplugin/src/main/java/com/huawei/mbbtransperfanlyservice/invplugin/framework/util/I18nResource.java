/*
 * Loads one UTF-8 properties bundle from the classpath when the class is first used, and serves
 * lookups from it. The Chinese file is chosen when the OSS language is zh_CN, ignoring case; any
 * other language gets the English file.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public final class I18nResource {

    private static final Logger LOGGER = OssLogFactory.getLogger(I18nResource.class);

    private static final Properties PROPERTIES = new Properties();

    static {
        String filePath = "/i18n/" + getLocaleString() + ".properties";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Objects.requireNonNull(I18nResource.class.getResourceAsStream(filePath)), StandardCharsets.UTF_8))) {
            PROPERTIES.load(reader);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("load properties file UnsupportedEncodingException. {}", filePath);
        } catch (IOException e) {
            LOGGER.error("load properties file IOException. {}", filePath);
        }
    }

    private I18nResource() {
    }

    private static String getLocaleString() {
        String ossLang = DefaultEnvUtil.getOssLang();
        LOGGER.info("getOssLang={}", ossLang);
        return "zh_CN".equalsIgnoreCase(ossLang) ? "MBBTransPerfAnlyService_zh_CN" : "MBBTransPerfAnlyService_en_US";
    }

    public static String get(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        // An empty key and an unknown key both return the empty string.
        return PROPERTIES.getProperty(key, "");
    }
}

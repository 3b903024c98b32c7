/*
 * Loads two JSON resources from the classpath into cached fields of an enum singleton. One is a
 * map of ProtectEquipmentInfo keyed by string, the other is a JitterPortCfg. Each getter loads its
 * resource on first use and keeps the result. If reading fails, the loader logs an error and falls
 * back to an empty map or a default JitterPortCfg.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.JitterPortCfg;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.ProtectEquipmentInfo;
import com.utraffic.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public enum CfgUtils {
    /**
     * 工具单例
     */
    INSTANCE;

    private static final Logger LOGGER = OssLogFactory.getLogger(CfgUtils.class);

    /**
     * The name has no leading slash, so Class.getResourceAsStream resolves it relative to this
     * class's package.
     */
    private static final String PROTECT_CFG_FILE = "protectCfg.json";

    private static final String JITTER_PORT_CFG_FILE = "jitterPortCfg.json";

    /**
     * The TypeReference keeps the generic Map type, so Jackson builds ProtectEquipmentInfo values
     * instead of plain maps.
     */
    private static final TypeReference<Map<String, ProtectEquipmentInfo>> PROTECT_MAP_REF_TYPE = new TypeReference<Map<String, ProtectEquipmentInfo>>() {
    };

    private static final TypeReference<JitterPortCfg> JITTER_PORT_MAP_REF_TYPE = new TypeReference<JitterPortCfg>() {
    };

    private Map<String, ProtectEquipmentInfo> protectCfg;

    private JitterPortCfg jitterPortCfg;

    /**
     * 获取保护属性配置表
     *
     * @return 保护属性的内容
     */
    public Map<String, ProtectEquipmentInfo> getProtectCfg() {
        // Loading runs whenever the cache is null or empty, so an empty or failed load is retried
        // on the next call.
        if (MapUtils.isEmpty(protectCfg)) {
            protectCfg = loadProtectCfg();
        }
        return protectCfg;
    }

    public JitterPortCfg getJitterPortCfg() {
        // Unlike getProtectCfg, only null triggers loading, so a default object from a failed read
        // stays cached.
        if (jitterPortCfg == null) {
            jitterPortCfg = loadJitterPortCfg();
        }
        return jitterPortCfg;
    }

    private Map<String, ProtectEquipmentInfo> loadProtectCfg() {
        Map<String, ProtectEquipmentInfo> cfg = new HashMap<>();
        try (InputStream fis = CfgUtils.class.getResourceAsStream(PROTECT_CFG_FILE);
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
            cfg = JsonUtil.getMapper().readValue(reader, PROTECT_MAP_REF_TYPE);
        } catch (IOException e) {
            // After logging, the empty map created above is returned.
            LOGGER.error("read protectCfg.json to map error");
        }
        return cfg;
    }

    private JitterPortCfg loadJitterPortCfg() {
        JitterPortCfg cfg = new JitterPortCfg();
        try (InputStream fis = CfgUtils.class.getResourceAsStream(JITTER_PORT_CFG_FILE);
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
            cfg = JsonUtil.getMapper().readValue(reader, JITTER_PORT_MAP_REF_TYPE);
        } catch (IOException e) {
            // After logging, the default JitterPortCfg created above is returned.
            LOGGER.error("read jitterPortCfg.json to map error");
        }
        return cfg;
    }
}

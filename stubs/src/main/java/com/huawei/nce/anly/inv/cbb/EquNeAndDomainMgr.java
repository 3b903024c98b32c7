// Stand-in for the inventory engine's product dictionary: NE product name to domain types, from the data folder.
package com.huawei.nce.anly.inv.cbb;

import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads the table {@code standin/domains.json} of the classpath, then {@code domains.json} of the data folder when there
 * is one: {@code {"<product name>": ["otn", ...]}}.
 */
public final class EquNeAndDomainMgr {
    private static final EquNeAndDomainMgr INSTANCE = new EquNeAndDomainMgr();

    private final Map<String, Set<String>> domainMap = new HashMap<>();

    private EquNeAndDomainMgr() {
        try (InputStream in = EquNeAndDomainMgr.class.getResourceAsStream("/standin/domains.json")) {
            domainMap.putAll(JsonUtil.getMapper().readValue(in, new TypeReference<Map<String, Set<String>>>() { }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        File file = new File(SysEnvironment.getDataPath(), "domains.json");
        if (!SysEnvironment.getDataPath().isEmpty() && file.isFile()) {
            try {
                domainMap.putAll(JsonUtil.getMapper().readValue(file, new TypeReference<Map<String, Set<String>>>() { }));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static EquNeAndDomainMgr getInstance() {
        return INSTANCE;
    }

    public Map<String, Set<String>> getDomainMap() {
        return domainMap;
    }
}

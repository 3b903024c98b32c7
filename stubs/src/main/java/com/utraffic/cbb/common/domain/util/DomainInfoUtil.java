// Stand-in for the platform's deployment info: the deployed scenes, from the setting service.scenes (comma list).
package com.utraffic.cbb.common.domain.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DomainInfoUtil {
    private DomainInfoUtil() {
    }

    public static Set<String> getCurrentScenes() {
        String scenes = System.getProperty("service.scenes", "");
        Set<String> result = new LinkedHashSet<>(Arrays.asList(scenes.split(",")));
        result.remove("");
        return result;
    }
}

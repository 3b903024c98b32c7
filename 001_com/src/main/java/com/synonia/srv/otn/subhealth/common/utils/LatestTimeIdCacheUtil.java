package com.synonia.srv.otn.subhealth.common.utils;

import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;

/**
 * get/set the latest time id for query
 */
public final class LatestTimeIdCacheUtil {

    private LatestTimeIdCacheUtil() {

    }
    private static final String KEY_PREFIX = "othSubhealth:lastTimeId:";

    /**
     * The latest time id means the time which has been all handled by task of calculation subHealth.
     *
     * @param resType resource type
     * @return timeId for query subhealth data
     */
    public static long get(String resType) {
        Long timeId = CacheUtil.get(KEY_PREFIX + resType, Long.class);
        if (timeId == null) {
            return 0L;
        }
        return timeId;
    }

    public static void set(String resType, long timeId) {
        CacheUtil.set(KEY_PREFIX + resType, timeId, null);
    }
}

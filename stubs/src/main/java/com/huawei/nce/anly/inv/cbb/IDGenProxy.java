// Stand-in for the inventory engine's ID service: get-or-create of numeric long ids for external ids, in memory.
package com.huawei.nce.anly.inv.cbb;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An exid is Base64 of a native id; its long id is a stable number derived from it, so the same native id always
 * gets the same long id. Each created record is {exid, uuid, longid}.
 */
public final class IDGenProxy {
    private static final Map<String, Map<String, String>> BY_EXID = new ConcurrentHashMap<>();

    private IDGenProxy() {
    }

    public static String getBase64ExidString(String nativeId) {
        return Base64.getEncoder().encodeToString(nativeId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The long id of the exid, created with the given uuid when the exid has none yet.
     */
    public static String getOrCreateLongId(String exid, String uuid) {
        return BY_EXID.computeIfAbsent(exid, key -> record(key, uuid)).get("longid");
    }

    public static List<Map<String, String>> createLongidsByExids(List<Map<String, String>> exidAndUuids)
        throws ServiceException, IOException {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> item : exidAndUuids) {
            result.add(new HashMap<>(BY_EXID.computeIfAbsent(item.get("exid"), key -> record(key, item.get("uuid")))));
        }
        return result;
    }

    public static List<Map<String, String>> getIDMapByExids(List<String> exids) throws ServiceException {
        List<Map<String, String>> result = new ArrayList<>();
        exids.stream().map(BY_EXID::get).filter(r -> r != null).forEach(r -> result.add(new HashMap<>(r)));
        return result;
    }

    public static List<Map<String, String>> getLongidByUuid(List<String> uuids) throws ServiceException {
        return find("uuid", uuids);
    }

    public static List<Map<String, String>> getUuidByLongId(List<String> longIds) throws ServiceException {
        return find("longid", longIds);
    }

    private static List<Map<String, String>> find(String key, List<String> values) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> record : BY_EXID.values()) {
            if (values.contains(record.get(key))) {
                result.add(Map.of("uuid", record.get("uuid"), "longid", record.get("longid")));
            }
        }
        return result;
    }

    private static Map<String, String> record(String exid, String uuid) {
        long longId = UUID.nameUUIDFromBytes(exid.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits()
            & Long.MAX_VALUE;
        Map<String, String> record = new HashMap<>();
        record.put("exid", exid);
        record.put("uuid", uuid == null ? exid : uuid);
        record.put("longid", String.valueOf(longId % 1_000_000_000_000L));
        return record;
    }
}

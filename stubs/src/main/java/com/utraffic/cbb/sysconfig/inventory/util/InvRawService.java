// Stand-in for the platform's raw inventory client: rows and relations of standin.RawInventory.
package com.utraffic.cbb.sysconfig.inventory.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.msg.ring.QueryInvRsp;
import com.utraffic.cbb.sysconfig.inventory.msg.MSG_SBI_RSP_INV;

import standin.RawInventory;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Text replies are {"data": [rows]}. Filters are JSON objects of column to value or list of values.
 */
public class InvRawService {
    private static final int PAGE_SIZE = 1000;

    private static final TypeReference<List<Map<String, Object>>> ROWS = new TypeReference<List<Map<String, Object>>>() {
    };

    public String getResListStr(String resType, String attr, String filter) throws ServiceException {
        return text(RawInventory.find(RawInventory.rows(resType), parse(filter)));
    }

    public MSG_SBI_RSP_INV<List<Map<String, Object>>> getResList(String resType, String attr, String filter)
        throws ServiceException {
        List<Map<String, Object>> rows = RawInventory.find(RawInventory.rows(resType), parse(filter));
        return MSG_SBI_RSP_INV.of(rows, rows.size());
    }

    /**
     * The next 1000 rows in uuid order after the given uuid (from the first when it is empty).
     */
    public MSG_SBI_RSP_INV<List<Map<String, Object>>> getResListByPage(String resType, String lastUuid, String orderBy)
        throws ServiceException {
        List<Map<String, Object>> rows = RawInventory.find(RawInventory.rows(resType), null).stream()
            .sorted(Comparator.comparing(row -> Objects.toString(RawInventory.get(row, orderBy), "")))
            .filter(row -> Objects.toString(RawInventory.get(row, orderBy), "").compareTo(lastUuid) > 0)
            .limit(PAGE_SIZE).collect(Collectors.toList());
        return MSG_SBI_RSP_INV.of(rows, rows.size());
    }

    public MSG_SBI_RSP_INV<List<Map<String, Object>>> createRes(String resType, String json) throws ServiceException {
        List<Map<String, Object>> rows = RawInventory.upsert(RawInventory.rows(resType), rows(json));
        return MSG_SBI_RSP_INV.of(rows, rows.size());
    }

    public MSG_SBI_RSP_INV<List<Map<String, Object>>> updateMultiRes(String resType, List<Map<String, Object>> rows)
        throws ServiceException {
        List<Map<String, Object>> updated = RawInventory.update(resType, rows);
        return MSG_SBI_RSP_INV.of(updated, updated.size());
    }

    public String updateMultiRes(String resType, String json) throws ServiceException {
        return text(RawInventory.update(resType, rows(json)));
    }

    public MSG_SBI_RSP_INV<Boolean> deleteResList(String resType, List<String> uuids) throws ServiceException {
        int deleted = RawInventory.delete(resType, uuids);
        return MSG_SBI_RSP_INV.of(Boolean.TRUE, deleted);
    }

    public String createRelation(String relationType, String json) throws ServiceException {
        List<Map<String, Object>> rows = rows(json);
        List<Map<String, Object>> relations = RawInventory.relations(relationType);
        synchronized (relations) {
            relations.addAll(rows);
        }
        return text(rows);
    }

    /**
     * Deletes the relations of the type between the two resources.
     */
    public void deleteRelationType(String relationType, String srcUuid, String dstUuid) throws ServiceException {
        List<Map<String, Object>> relations = RawInventory.relations(relationType);
        synchronized (relations) {
            relations.removeIf(row -> Objects.equals(srcUuid, RawInventory.get(row, "srcUuid"))
                && Objects.equals(dstUuid, RawInventory.get(row, "dstUuid")));
        }
    }

    /**
     * The relations of the source type towards the destination type from the given sources ("a,b,").
     */
    public String queryRelationBySrcUuidAndDstType(String srcType, String dstType, String srcUuids)
        throws ServiceException {
        Map<String, Object> filter = new HashMap<>();
        filter.put("srcUuid", Arrays.asList(srcUuids.split(",")));
        return text(RawInventory.find(RawInventory.relations(srcType + "-" + dstType), filter));
    }

    private static Map<String, Object> parse(String filter) {
        return filter == null || filter.isEmpty() ? null : JsonUtil.fromJson(filter, Map.class);
    }

    private static List<Map<String, Object>> rows(String json) throws ServiceException {
        try {
            return new ArrayList<>(JsonUtil.fromJson(json, ROWS));
        } catch (UncheckedIOException e) {
            throw new ServiceException(e);
        }
    }

    private static String text(List<Map<String, Object>> rows) {
        QueryInvRsp<Map<String, Object>> rsp = new QueryInvRsp<>();
        rsp.setData(rows);
        return JsonUtil.toJson(rsp);
    }
}

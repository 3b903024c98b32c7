/*
 * Rewrites the affected-service count column of an export page whose rows are raw UTF-8 byte
 * cells. fillAffectedServiceNum maps header names to column indexes and derives the resource type
 * and an optional ascending sort column from the query condition. getOchOrFiberAffectService then
 * gathers the row resource ids, regroups sorted rows and fetches the counts in one
 * InvLinkQueryUtil call. The counts are written back into the same row lists, so the export result
 * changes in place, including its row order.
 */
package com.huawei.analyzer.export.service.utils;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.logging.log4j.util.Strings;

/**
 * 查询影响业务数量
 */
public final class FillAffectServiceUtil {

    /**
     * Header of the column holding each row's resource instance id; that id is the key into the
     * returned count map.
     */
    private static final String RES_INS_ID = "res_ins_id";

    private FillAffectServiceUtil() {
    }

    /**
     * 导出替换影响业务数量
     *
     * @param exportTaskTemplate 导出任务对象
     */
    public static void fillAffectedServiceNum(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        // With duplicate header names, the last index wins.
        Map<String, Integer> idIndexMap = new HashMap<>();
        List<String> dataHeaders = exportTaskTemplate.getAsyncQueryDataPageResult()
                .getAsyncQueryDataResultRsp().getHeader();
        for (int i = 0; i < dataHeaders.size(); i++) {
            idIndexMap.put(dataHeaders.get(i), i);
        }

        // 请求条件DTO
        OlapRequest olapRequest = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // Only two resource type codes are recognised. Any other code leaves resType empty, which
        // later makes getOchOrFiberAffectService return an empty map and ends the method without
        // changes.
        String resType = "";
        if ("7117".equals(olapRequest.getResType())) {
            resType = OtnResType.OCHTRAIL.getName();
        } else if ("7129".equals(olapRequest.getResType())) {
            resType = OtnResType.FIBERLINK.getName();
        }

        // Picks the count column by resource type; a page without that column returns before any
        // row is read or reordered.
        int affectIndex = resType.equals(OtnResType.OCHTRAIL.getName())
                ? idIndexMap.getOrDefault("r7117_p1043", -1)
                : idIndexMap.getOrDefault("r7129_p1035", -1);
        if (affectIndex < 0) {
            return;
        }

        List<List<byte[]>> asyncDatas = exportTaskTemplate.getAsyncQueryDataPageResult()
                .getAsyncQueryDataResultRsp().getDatas();

        // 升序排序时取排序字段下标，降序或无排序时为-1
        int orderIndex = getOrderIndex(olapRequest, idIndexMap);

        Map<String, Integer> affectedMap = getOchOrFiberAffectService(
                resType, idIndexMap, asyncDatas, orderIndex);
        // An empty map also covers a page missing the res_ins_id column, which is why the lookup
        // of that index below never meets a missing key.
        if (MapUtils.isEmpty(affectedMap)) {
            return;
        }

        asyncDatas.forEach(asyncData -> {
            String resId = new String(
                    asyncData.get(idIndexMap.get(RES_INS_ID)), StandardCharsets.UTF_8);
            if (Strings.isEmpty(resId)) {
                return;
            }

            // Rows whose id has no entry get "0", so every row with a non-empty id ends with a
            // numeric count, while rows with an empty id keep their original cell.
            int affectedNum = affectedMap.getOrDefault(resId, 0);
            asyncData.set(affectIndex, String.valueOf(affectedNum).getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Returns the page column of the ascending sort field, or -1 when the request has no order,
     * sorts descending, or names a column absent from the header. For example, resType "7117" and
     * column "5" look up the header "r7117_i5".
     */
    private static int getOrderIndex(OlapRequest olapRequest, Map<String, Integer> idIndexMap) {
        Order order = olapRequest.getOrder();
        if (order == null) {
            return -1;
        }
        if (order.getType() == Order.TypeEnum.DESC) {
            return -1;
        }

        String orderColumn = "r" + olapRequest.getResType() + "_i" + order.getColumn();
        return idIndexMap.getOrDefault(orderColumn, -1);
    }

    private static Map<String, Integer> getOchOrFiberAffectService(String resType,
                                                                   Map<String, Integer> idIndexMap,
                                                                   List<List<byte[]>> asyncDatas, int orderIndex) {
        Map<String, Integer> affectedMap = new HashMap<>();
        if (CollectionUtils.isEmpty(asyncDatas) || Strings.isEmpty(resType) || !idIndexMap.containsKey(RES_INS_ID)) {
            return affectedMap;
        }

        // Collects non-empty resource ids in row order for one bulk query. When a sort column
        // applies, rows with a non-blank value other than "null" are moved to position index,
        // which grows by one per such row, so they come first in their order. This reorders the
        // caller's list.
        List<String> resInsIds = new ArrayList<>();
        int index = 0;
        // Trace with rows A (sort cell "null"), B ("5") and C ("3"). At i=0 index stays 0. At i=1,
        // B moves to 0, giving B, A, C with index 1. At i=2, C moves to 1, giving B, C, A. Because
        // remove and add keep the size and only shift rows at positions up to i, the next i still
        // reaches the next unvisited row. resInsIds keeps the original order A, B, C.
        for (int i = 0; i < asyncDatas.size(); i++) {
            String resId = new String(
                    asyncDatas.get(i).get(idIndexMap.get(RES_INS_ID)), StandardCharsets.UTF_8);
            if (Strings.isEmpty(resId)) {
                continue;
            }

            resInsIds.add(resId);
            // 排序字段下标有效
            if (orderIndex >= 0) {
                String orderColumn = new String(asyncDatas.get(i).get(orderIndex), StandardCharsets.UTF_8);
                if (Strings.isNotBlank(orderColumn) && !"null".equals(orderColumn)) {
                    if (index < i) {
                        asyncDatas.add(index, asyncDatas.remove(i));
                    }
                    index++;
                }
            }
        }

        // Returns a count per resource id as computed by InvLinkQueryUtil; an empty id list is
        // still passed on.
        return InvLinkQueryUtil.getAffectServiceNum(resType, resInsIds);
    }
}

/*
 * Converts an OLAP-style request into a paged inventory query for service trails through
 * PerfInvService, then flattens the returned inventory back into OlapResponse rows.
 * qryServiceTrail builds the sort column, sort direction, filter map, page size and page number
 * from the request and optional UUID list. toOriginalData turns each inventory entry into a row
 * map keyed by resource instance id, with the entry's attributes added.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Query service trail utility
 */
public final class ServiceTrailQryUtil {
    private ServiceTrailQryUtil() {
    }

    /**
     * Query service trail
     *
     * @param olapRequest request
     * @param uuids uuids to filter by
     * @return PerfInvDatas
     * @throws ServiceException error
     */
    public static PerfInvDatas qryServiceTrail(OlapRequest olapRequest, List<String> uuids) throws ServiceException {
        // 排序
        List<String> orderProps = new ArrayList<>(1);
        // The default is ascending order, sorted by the UUID column when the request names no
        // order column.
        String order = "asc";
        if (olapRequest.getOrder() != null && StringUtils.isNotBlank(olapRequest.getOrder().getColumn())) {
            orderProps.add(olapRequest.getOrder().getColumn());
        } else {
            orderProps.add(InventorySetting.COMMON.UUID.getName());
        }

        // Only an explicit DESC type switches the direction. A missing order or any other type
        // stays ascending.
        if (olapRequest.getOrder() != null && olapRequest.getOrder().getType() == Order.TypeEnum.DESC) {
            order = "desc";
        }

        // 过滤
        Map<String, Object> filterMap = new HashMap<>();
        // UUIDs go in first. Inventory filter conditions are put afterwards, so a condition with
        // the same name replaces the UUID list, and a later condition replaces an earlier one with
        // the same name.
        if (CollectionUtils.isNotEmpty(uuids)) {
            filterMap.put(InventorySetting.COMMON.UUID.getName(), uuids);
        }

        if (olapRequest.getFilter() != null && olapRequest.getFilter().getInvFilter() != null) {
            List<Expression> exps = olapRequest.getFilter().getInvFilter().getCondList();
            if (CollectionUtils.isNotEmpty(exps)) {
                for (Expression exp : exps) {
                    filterMap.put(exp.getName(), exp.getValue());
                }
            }
        }

        // Page size is the range length, and the page number is 1-based with integer division.
        // Start 40 and end 60 give size 20 and page 3. Start 50 and end 70 also give page 3, the
        // page that contains the start.
        int pageSize = olapRequest.getRange().getEnd() - olapRequest.getRange().getStart();
        int pageNumber = 1 + (olapRequest.getRange().getStart() / pageSize);

        // call service to get inventory
        return PerfInvService.queryInventory(OtnResType.SERVICETRAIL.getName(), pageSize, pageNumber,
                filterMap, olapRequest.getProperties(), orderProps, order);
    }


    public static OlapResponse toOriginalData(PerfInvDatas data) {
        OlapResponse olapResp = new OlapResponse();
        // Null data yields an empty response with no total and no rows set.
        if (data == null) {
            return olapResp;
        }

        olapResp.setTotal(data.getTotalCount());

        List<Map<String, Object>> objList = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : data.getDatas().entrySet()) {
            Map<String, Object> map = new HashMap<>();
            // The map key is written first, so a RES_INS_ID attribute inside the entry's own
            // values overwrites it.
            map.put(CommonColumn.RES_INS_ID.getName(), entry.getKey());
            map.putAll(entry.getValue());
            objList.add(map);
        }
        olapResp.setDatas(objList);

        return olapResp;
    }
}

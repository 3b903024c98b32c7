// Stand-in for the platform's management API info service: NE sub-health groups from standin.InventoryStore.
package com.huawei.utraffic.mbbcbb.managementapi.info.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.QueryNESubhealthStatusReq;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.QueryNESubhealthStatusRsp;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthGroupInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthNEInfo;

import standin.InventoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The groups are rows of {@code InventoryStore.rows("SubHealthNEGroup")} ({@code inventory/SubHealthNEGroup.json}):
 * {@code physicalId}, {@code ownerType}, {@code ownerHandle}, {@code group}.
 */
public final class ManagerSysService {
    private static final String GROUPS = "SubHealthNEGroup";

    private static final List<QueryNESubhealthStatusReq> STATUS_REQUESTS = new CopyOnWriteArrayList<>();

    private ManagerSysService() {
    }

    public static SubHealthGroupInfo getSubHealthGroupInfo() {
        SubHealthGroupInfo info = new SubHealthGroupInfo();
        for (Map<String, Object> row : rows()) {
            info.getGroupMap().computeIfAbsent(text(row, "ownerType"), type -> new HashMap<>())
                .put(text(row, "ownerHandle"), text(row, "group"));
        }
        return info;
    }

    public static List<SubHealthNEInfo> getSubHealthNEInfos(List<String> physicalIds) throws ServiceException {
        if (physicalIds == null) {
            throw new ServiceException("physical ids are required", 400);
        }
        List<SubHealthNEInfo> infos = new ArrayList<>();
        for (Map<String, Object> row : rows()) {
            if (physicalIds.contains(text(row, "physicalId"))) {
                SubHealthNEInfo info = new SubHealthNEInfo();
                info.setPhysicalId(text(row, "physicalId"));
                info.setOwnerType(text(row, "ownerType"));
                info.setOwnerHandle(text(row, "ownerHandle"));
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Sets the NEs' sub-health switch, a command to the devices: records the request and answers it as accepted on
     * every NE.
     */
    public static QueryNESubhealthStatusRsp getSubhealthStatus(String ownerType, String group,
        QueryNESubhealthStatusReq req) throws ServiceException {
        STATUS_REQUESTS.add(req);
        QueryNESubhealthStatusRsp.ErrorInfo errorInfo = new QueryNESubhealthStatusRsp.ErrorInfo();
        errorInfo.setResult(0);
        errorInfo.setErrList(new ArrayList<>());
        QueryNESubhealthStatusRsp rsp = new QueryNESubhealthStatusRsp();
        rsp.setErrorInfo(errorInfo);
        return rsp;
    }

    private static List<Map<String, Object>> rows() {
        List<Map<String, Object>> rows = InventoryStore.rows(GROUPS);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    private static String text(Map<String, Object> row, String key) {
        return Objects.toString(row.get(key), null);
    }
}

/*
 * Looks up the name and uuid of each given NE in inventory, optionally filtered by NE name. Uuid
 * lists of 1000 or more are sent in batches of at most 1000 uuids each, and the batch results are
 * concatenated in batch order.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeList;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("clusterNeListService")
public class ClusterNeListService {
    public List<ClusterNeList> getClusterNeList(List<String> neUuidLists, String nameFilter) throws ServiceException {
        List<ClusterNeList> clusterNeLists = new ArrayList<>();

        // neListsuuid小于1000,则直接按页调用查询接口
        if (neUuidLists.size() < 1000) {
            clusterNeLists = getClusterNeListByPage(neUuidLists, nameFilter);
        } else {
            // For 2500 uuids, the loop queries [0,1000) and [1000,2000), and the remainder step
            // below queries [2000,2500). subList returns views, so the input list must not change
            // while this runs.
            for (int i = 0; i < neUuidLists.size() / 1000; i++) {
                List<String> subNeUuidList = neUuidLists.subList(i * 1000, (i + 1) * 1000);
                List<ClusterNeList> subClusterNeLists = getClusterNeListByPage(subNeUuidList, nameFilter);
                clusterNeLists.addAll(subClusterNeLists);
            }
            if (neUuidLists.size() % 1000 != 0) {
                List<String> subNeUuidListLeft = neUuidLists.subList((neUuidLists.size() / 1000) * 1000, neUuidLists.size());
                List<ClusterNeList> subClusterNeListsLeft = getClusterNeListByPage(subNeUuidListLeft, nameFilter);
                clusterNeLists.addAll(subClusterNeListsLeft);
            }
        }
        return clusterNeLists;
    }

    public List<ClusterNeList> getClusterNeListByPage(List<String> neUuidLists, String nameFilter) throws ServiceException {
        InvQueryRequest rtnNeInvQry;
        // A null or empty filter selects the unfiltered request.
        if (StringUtils.isEmpty(nameFilter)) {
            rtnNeInvQry = ClusterInventoryUtil.buildRtnNeInvReq(neUuidLists);
        } else {
            rtnNeInvQry = ClusterInventoryUtil.buildRtnNeInvReqByFilter(neUuidLists, nameFilter);
        }
        InvQueryData rthNeInvData = QryInvV2Service.qryInventory(rtnNeInvQry);

        Map<String, Map<String, List<String>>> invAddedData = rthNeInvData.getInvAddedData();
        List<ClusterNeList> clusterNeLists = new ArrayList<>(1);

        // Each inventory entry yields one ClusterNeList even if it has neither property, in which
        // case those fields stay null. Only the first value of each property list is used.
        for (Map.Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
            ClusterNeList clusterNeList = new ClusterNeList();
            for (Map.Entry<String, List<String>> prop : entry.getValue().entrySet()) {
                switch (prop.getKey()) {
                    case "1002":
                        clusterNeList.setNeName(prop.getValue().get(0));
                        break;
                    case "1004":
                        clusterNeList.setUuid(prop.getValue().get(0));
                        break;
                    default:
                        break;
                }
            }
            clusterNeLists.add(clusterNeList);
        }
        return clusterNeLists;
    }

}

/*
 * Translates native identifiers into InvID pairs of long ID and resource ID. For NEs,
 * getNeNativeIdLongIdMapping queries inventory by FDN, and parseNeInv reshapes the returned
 * attributes. For radio links, getRadioLinkNativeLongIdMapping chains four steps. The uniform
 * query gives each link's end-port FDNs, and ClusterGenerateService turns those FDNs into long
 * IDs. convertMapping swaps the long IDs into the port pairs, and OperateInvService finds the link
 * whose ports match each pair.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RadioLinkPorts;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 原生ID与融合ID映射处理类
 */
@Service("nativeIDMappingService")
public class NativeIDMappingService {
    private static final Logger LOGGER = OssLogFactory.getLogger(NativeIDMappingService.class);

    @Autowired
    private UniformInvQueryService uniformInvQueryService;

    @Autowired
    private OperateInvService operateInvService;

    @Autowired
    private ClusterGenerateService clusterGenerateService;

    /**
     * 根据FDN获取NE的映射关系
     *
     * @param neFdnList NE FDN列表
     * @return Map，Key为NE FDN，Value为NE 的ResID和Long Id信息
     * @throws ServiceException 调用服务的异常
     */
    public Map<String, InvID> getNeNativeIdLongIdMapping(List<String> neFdnList) throws ServiceException {
        // Null or empty input returns an empty map without querying.
        if (CollectionUtils.isEmpty(neFdnList)) {
            return new HashMap<>();
        }
        InvQueryRequest clusterInvQry = ClusterInventoryUtil.buildRtnNeInvReqByFdn(neFdnList);
        // Only the page at token "0" is requested; no later pages are fetched here.
        clusterInvQry.setPageToken("0");
        InvQueryData invQueryData = QryInvV2Service.qryInventory(clusterInvQry);
        return parseNeInv(invQueryData.getInvAddedData());
    }

    /**
     * Keys the result by the first value under attribute 1001, not by the inventory key. The
     * inventory key becomes the long ID, and the first value under 1902 becomes the resource ID.
     * Entries without a 1001 value are skipped, and a missing 1902 value leaves the resource ID
     * null. When a 1001 value repeats, the entry seen last wins.
     */
    private Map<String, InvID> parseNeInv(Map<String, Map<String, List<String>>> invData) {
        Map<String, InvID> neNativeIdLongIdMapping = new HashMap<>();
        for (Entry<String, Map<String, List<String>>> entry : invData.entrySet()) {
            String longId = entry.getKey();
            String dsrcResId = Optional.ofNullable(entry.getValue())
                .map(val -> val.get("1001"))
                .map(list -> list.get(0))
                .orElse(null);
            if (dsrcResId == null) {
                continue;
            }
            String commonUuid = Optional.ofNullable(entry.getValue())
                .map(val -> val.get("1902"))
                .map(list -> list.get(0))
                .orElse(null);
            InvID invID = new InvID();
            invID.setLongId(longId);
            invID.setResId(commonUuid);
            neNativeIdLongIdMapping.put(dsrcResId, invID);
        }
        return neNativeIdLongIdMapping;
    }

    /**
     * 根据链路uniform id获取链路ID映射关系
     *
     * @param radioLinkUniInvNativeIdList 链路uniform id列表
     * @return key为linkUNativeId, value为linkId
     * @throws ServiceException 调用查询uniform接口异常
     */
    public Map<String, InvID> getRadioLinkNativeLongIdMapping(List<String> radioLinkUniInvNativeIdList)
            throws ServiceException {
        // Passed in empty to queryPortFdnByNativeId, then used as the FDN list for long ID
        // generation.
        List<String> relatedPortFdn = new ArrayList<>();
        Map<String, RadioLinkPorts> linkNativeIdPortFdnMapping =
                uniformInvQueryService.queryPortFdnByNativeId(radioLinkUniInvNativeIdList, relatedPortFdn);
        // A count mismatch is only logged. The method goes on with the links that were found, and
        // the others get no key in the result.
        if (linkNativeIdPortFdnMapping.size() != radioLinkUniInvNativeIdList.size()) {
            LOGGER.warn("Some of the links not found in uniform NE");
        }
        Map<String, String> fdnLongIdMapping = clusterGenerateService.generateLongIdByFdn(relatedPortFdn);
        // Returns the same map object, with its port pairs now holding long IDs in place of FDNs.
        Map<String, RadioLinkPorts> linkNativeIdPortLongIdMapping =
                convertMapping(linkNativeIdPortFdnMapping, fdnLongIdMapping);
        // key为端口元组，value为微波链路融合ID信息
        Map<RadioLinkPorts, InvID> portsInvIDMap =
            operateInvService.getRadioLinkByPorts(new ArrayList<>(linkNativeIdPortLongIdMapping.values()));
        Map<String, InvID> resultMap = new HashMap<>();
        for (Entry<String, RadioLinkPorts> entry : linkNativeIdPortLongIdMapping.entrySet()) {
            String linkNativeId = entry.getKey();
            // When no link matches a port pair, get returns null, so that native ID maps to null.
            resultMap.put(linkNativeId, portsInvIDMap.get(entry.getValue()));
        }

        return resultMap;
    }

    /**
     * Rewrites each RadioLinkPorts in place, replacing both ends by their long ID from
     * fdnLongIdMapping. An end whose FDN has no entry becomes null. Example: an A end of "fdnA"
     * with a mapping fdnA to L1 becomes L1.
     */
    private Map<String, RadioLinkPorts> convertMapping(Map<String, RadioLinkPorts> nativeIdPortFdnMapping, Map<String, String> fdnLongIdMapping) {
        for (Entry<String, RadioLinkPorts> entry : nativeIdPortFdnMapping.entrySet()) {
            RadioLinkPorts portPair = entry.getValue();
            portPair.setAEndPort(fdnLongIdMapping.get(portPair.getAEndPort()));
            portPair.setZEndPort(fdnLongIdMapping.get(portPair.getZEndPort()));
        }
        return nativeIdPortFdnMapping;
    }
}

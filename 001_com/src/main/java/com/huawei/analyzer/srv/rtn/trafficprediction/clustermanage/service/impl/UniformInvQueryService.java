/*
 * Maps radio link nativeIds to the port FDNs at both link ends by querying FixedNetworkLink
 * objects through the resource query endpoint. Input IDs are split into batches of 1000, and each
 * batch becomes one POST that filters on nativeId with "in" and selects the ID and both end FDNs.
 * The JSON reply is then walked link by link. Each end FDN is prefixed with the EM header from
 * ClusterGenerateService, appended to the caller's relatedPortFdn list, and stored as a
 * RadioLinkPorts pair under the link's nativeId.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RadioLinkPorts;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv.Condition;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv.Filter;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv.NetworkLinkQueryReq;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv.Simple;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 统一查询接口Service
 */
@Service
public class UniformInvQueryService {
    private static final String FIXED_NETWORK_LINK_URL =
        "/rest/resource/v3/instances/objects/FixedNetworkLink/actions/query";

    /**
     * A 30-minute timeout in milliseconds for each batch POST.
     */
    private static final int TIMEOUT = 30 * 60 * 1000;

    private static final int BODY_SIZE = Integer.MAX_VALUE;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Logger LOGGER = OssLogFactory.getLogger(UniformInvQueryService.class);

    /**
     * Supplies the EM header that is put in front of every end FDN.
     */
    @Autowired
    private ClusterGenerateService clusterGenerateService;

    /**
     * 查询nativeId到端口FDN的映射
     *
     * @param radioLinkUniInvNativeIdList 需要查询的链路nativeId
     * @param relatedPortFdn              会收集到relatedPortFdn中
     * @return 微波链路的nativeId到端口FDN的映射
     */
    public Map<String, RadioLinkPorts> queryPortFdnByNativeId(List<String> radioLinkUniInvNativeIdList,
        List<String> relatedPortFdn) throws ServiceException {
        // 分批查询网络链路
        List<List<String>> subQueryList = Lists.partition(radioLinkUniInvNativeIdList, 1000);
        // Shared across all batches, so a nativeId returned twice keeps the pair from the last
        // occurrence.
        Map<String, RadioLinkPorts> portFdnMapping = new HashMap<>();
        for (List<String> subQuery : subQueryList) {
            // relatedPortFdn must be mutable; it receives two entries per mapped link, duplicates
            // included.
            performQueryPortFdnByNativeId(portFdnMapping, subQuery, relatedPortFdn);
        }
        return portFdnMapping;
    }

    private void performQueryPortFdnByNativeId(Map<String, RadioLinkPorts> portFdnMapping, List<String> subQuery,
        List<String> relatedPortFdn) throws ServiceException {
        NetworkLinkQueryReq req = buildNetworkLinkReq(subQuery);
        RestfulResponse response = queryNetworkLink(req);
        try {
            // A parse failure is logged and that batch adds nothing, while results from earlier
            // batches stay and the loop goes on.
            JsonNode jsonNode = MAPPER.readTree(response.getResponseContent());
            JsonNode objList = jsonNode.path("objList");
            if (objList == null) {
                return;
            }
            Iterator<JsonNode> linkDataIterator = objList.elements();

            while (linkDataIterator.hasNext()) {
                JsonNode linkData = linkDataIterator.next();
                String nativeId = linkData.path("nativeId").asText();
                // path() treats the dotted names as single literal field names, not as nested
                // paths.
                String aEndFdn = linkData.path("P2P.aEndLtpFDN").asText();
                String zEndFdn = linkData.path("P2P.zEndLtpFDN").asText();
                // asText() yields an empty string for missing fields
                if (nativeId.isEmpty() || aEndFdn.isEmpty() || zEndFdn.isEmpty()) {
                    continue;
                }

                String emHeader = clusterGenerateService.getEmHeader();
                // With header H and end FDN X, the stored port FDN is "H,X".
                String aEndPortFdn = emHeader + "," + aEndFdn;
                String zEndPortFdn = emHeader + "," + zEndFdn;
                relatedPortFdn.add(aEndPortFdn);
                relatedPortFdn.add(zEndPortFdn);
                portFdnMapping.put(nativeId, new RadioLinkPorts(aEndPortFdn, zEndPortFdn));
            }
        }
        catch (JsonProcessingException e) {
            LOGGER.error("Failed to parse result");
        }
    }

    private RestfulResponse queryNetworkLink(NetworkLinkQueryReq req) throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);
        options.setBodySize(BODY_SIZE);
        RestfulParametes restfulParametes = new RestfulParametes();
        // The request object is serialized to JSON and sent as the raw POST body.
        restfulParametes.setRawData(JsonUtil.toJson(req));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        return RestfulProxy.post(FIXED_NETWORK_LINK_URL, restfulParametes, options);
    }

    private NetworkLinkQueryReq buildNetworkLinkReq(List<String> radioLinkUniInvNativeIdList) {
        NetworkLinkQueryReq req = new NetworkLinkQueryReq();
        // The limit of 1000 matches the batch size, so one reply can hold every link in a batch.
        req.setLimit(1000);
        req.setContentSelector(
            ImmutableList.of("nativeId", "P2P.aEndLtpFDN",
                "P2P.zEndLtpFDN"));
        Filter filter = new Filter();
        filter.setLogOp("and");
        Simple simple = new Simple();
        simple.setName("nativeId");
        simple.setOperator("in");
        // Selects only the links whose nativeId is in the current batch.
        simple.setValue(radioLinkUniInvNativeIdList);
        filter.setSimple(ImmutableList.of(simple));
        Condition condition = new Condition();
        condition.setFilter(filter);
        req.setCondition(condition);
        return req;
    }
}

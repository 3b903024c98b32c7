/*
 * Builds inventory data for a cluster: an attribute map for the cluster itself, relation records
 * from the cluster to its network elements and radio links, and mappings from native ids (FDNs) to
 * long ids or resource ids. Both id mappings convert each native id to a Base64 exid, look up
 * existing ids through IDGenProxy, create ids only for exids still missing, and then map the
 * results back to native ids. The EM header is fetched over REST and cached in an instance field;
 * mapUniNativeId then prefixes it onto NE native ids. generateClusterInv depends on
 * ClusterNeListService to resolve the NE name.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.EmHeaderQueryRsp;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.InvRelationData;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeList;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.utraffic.cbb.sdk.util.CommonUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.syncinv.service.RelationService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Service used to generate cluster link inv and cluster relation inv
 *
 */
@Service("clusterGenerateService")
public class ClusterGenerateService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ClusterGenerateService.class);
    private static final String EMS_FDN_FLAG_URL = "/rest/svc/is/v2/cdc/unitedmgr/emsflag/nm";
    /**
     * Cached header of the form "EM=" plus the queried value. Only getEmHeader assigns it, and
     * nothing resets it, so every call after the first successful lookup reuses the same value.
     */
    private String emHeader;

    @Autowired
    @Qualifier("clusterNeListService")
    private ClusterNeListService clusterNeListService;

    /**
     * generate cluster inv data
     *
     * @param clusterLongId   long id of cluster
     * @param clusterFdn      fdn of cluster
     * @param createClusterReq request body of create cluster
     * @return data map of cluster
     * @throws ServiceException asset exception
     */
    public Map<String, Object> generateClusterInv(
            String clusterLongId, String clusterFdn, CreateClusterReq createClusterReq, String clusterResId) throws ServiceException {
        Map<String, Object> dataMap = new HashMap<>(9);
        dataMap.put("R6025_P1001", clusterFdn);
        dataMap.put("R6025_P1002", createClusterReq.getClusterName());
        dataMap.put("R6025_P1008", createClusterReq.getCriticalThreshold());
        dataMap.put("R6025_P1006", createClusterReq.getNeUuid());
        dataMap.put("res_ins_id", clusterLongId);
        dataMap.put("commonuuid", clusterResId);
        // Looks up the NE list for the single NE uuid in the request. Only the NE name of the
        // first returned entry is used.
        List<ClusterNeList> clusterNeLists = clusterNeListService.getClusterNeListByPage(
                Collections.singletonList(createClusterReq.getNeUuid()), StringUtils.EMPTY);
        // If no NE entry is found, an empty map is returned rather than a partial one, so the
        // caller gets no cluster attributes at all.
        if (CollectionUtils.isEmpty(clusterNeLists)) {
            return new HashMap<>(0);
        }
        dataMap.put("R6025_P1007", clusterNeLists.get(0).getNeName());
        return dataMap;
    }

    /**
     * generate cluster relation inv data
     *
     * @param clusterLongId        long id of cluster
     * @param createClusterLinkData link list data, contain network element list and radio link list
     * @throws ServiceException asset exception
     */
    public void generateClusterRel(String clusterLongId, Map<RtnResType, List<InvID>> createClusterLinkData, String clusterResId)
            throws ServiceException {
        // A null or empty map adds no relations. A non-empty map must hold non-null lists under
        // both RTN_NE and RADIO_LINK, because either loop would throw on a null list.
        if (MapUtils.isEmpty(createClusterLinkData)) {
            return;
        }
        List<Map<String, Object>> relDatas = new ArrayList<>(1);
        // Each relation runs from the cluster (long id plus resource id) to one member, tagged
        // with the member's type and the service type clusterElement.
        for (InvID invId : createClusterLinkData.get(RtnResType.RTN_NE)) {
            Map<String, Object> relData = InvRelationData.builder()
                    .srcUuid(clusterLongId)
                    .srcResId(clusterResId)
                    .dstUuid(invId.getLongId())
                    .dstResId(invId.getResId())
                    .dstResType(RtnResType.RTN_NE)
                    .servicetype("clusterElement")
                    .build()
                    .toMap();
            relDatas.add(relData);
        }

        for (InvID invId : createClusterLinkData.get(RtnResType.RADIO_LINK)) {
            Map<String, Object> relData = InvRelationData.builder()
                    .srcUuid(clusterLongId)
                    .srcResId(clusterResId)
                    .dstUuid(invId.getLongId())
                    .dstResId(invId.getResId())
                    .dstResType(RtnResType.RADIO_LINK)
                    .servicetype("clusterElement")
                    .build()
                    .toMap();
            relDatas.add(relData);
        }
        // NE and radio link relations are all submitted together in a single call, with CLUSTER as
        // the source type.
        RelationService.addRel(RtnResType.CLUSTER, relDatas);
    }

    /**
     * generate long id by native id
     *
     * @param fdnList fdn list need to generate long id
     * @return the long id generated
     * @throws ServiceException asset exception
     */
    public Map<String, String> generateLongIdByFdn(List<String> fdnList) throws ServiceException {
        if (CollectionUtils.isNotEmpty(fdnList)) {
            // Collectors.toMap throws IllegalStateException if two FDNs produce the same exid key.
            // The map is later used to turn exids back into FDNs.
            Map<String, String> exid2nativeIdMap = fdnList.stream()
                    .collect(Collectors.toMap(IDGenProxy::getBase64ExidString, nativeId -> nativeId));

            List<Map<String, String>> idMap;
            try {
                // Each returned entry is read through its "exid" and "longid" keys. Exids without
                // an entry are treated as not yet having a long id.
                idMap = IDGenProxy.getIDMapByExids(new ArrayList<>(exid2nativeIdMap.keySet()));
            } catch (ServiceException e) {
                LOGGER.error("get idMap by exids failed, errorInfo: {}", e.getMessage());
                // The cause is logged, and a new ServiceException with a fixed message is thrown
                // in its place.
                throw new ServiceException("get idMap by exids failed");
            }
            Map<String, String> exId2LongIdMap = new HashMap<>();
            for (Map<String, String> item : idMap) {
                exId2LongIdMap.put(item.get("exid"), item.get("longid"));
            }
            // 构建idgener查询列表，如未生成long id则进行创建
            List<Map<String, String>> exids = new ArrayList<>();
            exid2nativeIdMap.forEach((exid, v) -> {
                if (!exId2LongIdMap.containsKey(exid)) {
                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("exid", exid);
                    // Each missing exid is sent with a freshly created uuid so the generator can
                    // assign it a long id.
                    queryMap.put("uuid", IDGenerator.getInstance().createID());
                    exids.add(queryMap);
                }
            });
            // The create call is made only when at least one exid had no long id. For example,
            // FDNs A and B, where only exid(A) already maps to L1, send only exid(B), which
            // returns L2.
            if (!exids.isEmpty()) {
                List<Map<String, String>> generateIdMap;
                try {
                    generateIdMap = IDGenProxy.createLongidsByExids(exids);
                }  catch (IOException e) {
                    // The IOException is wrapped so that callers only have to handle
                    // ServiceException.
                    LOGGER.error("An IOException occured while generate Long ID {}", e);
                    throw new ServiceException(e);
                }
                for (Map<String, String> item : generateIdMap) {
                    exId2LongIdMap.put(item.get("exid"), item.get("longid"));
                }
            }
            Map<String, String> nativeId2LongIdMap = new HashMap<>();
            // Exids are translated back to FDNs, so in the example the result is {A: L1, B: L2}.
            // An exid that the service returns but that was not in the input would map from a null
            // key.
            for (Map.Entry<String, String> entry : exId2LongIdMap.entrySet()) {
                nativeId2LongIdMap.put(exid2nativeIdMap.get(entry.getKey()), entry.getValue());
            }
            return nativeId2LongIdMap;
        }
        // A null or empty list logs an error and returns an immutable empty map.
        LOGGER.error("nativeIds is empty");
        return Collections.emptyMap();
    }

    /**
     * generate long id of cluster by native id
     *
     * @param clusterFdn native id need to generate
     * @return long id generated
     * @throws ServiceException asset exception
     */
    public String generateLongIdByFdn(String clusterFdn) throws ServiceException {
        Map<String, String> fdnMapping = generateLongIdByFdn(Collections.singletonList(clusterFdn));
        // Returns null when the generator produced no long id for this FDN.
        return fdnMapping.get(clusterFdn);
    }

    /**
     * Synchronize emHeader from em.
     *
     * @return emHeader(unforminv related).
     */
    public String getEmHeader() throws ServiceException {
        // Queries the REST endpoint only while the cache is null or empty. A failed query throws
        // and leaves the cache unset, so the next call tries again.
        if (StringUtils.isEmpty(emHeader)) {
            emHeader = queryEmHeader();
        }
        return emHeader;
    }

    /**
     * map uniforminv native Id by emHeader
     *
     * @param nativeIdList    nativeId list to query
     * @param neIdList        network element id list mapped
     * @param radioLinkIdList radio link id list mapped
     * @return uniforminv nativeId mapping list
     */
    public Map<String, String> mapUniNativeId(List<String> nativeIdList, List<String> neIdList,
                                              List<String> radioLinkIdList) throws ServiceException {
        String emHeader = getEmHeader();
        Map<String, String> uniInvIdMapping = new HashMap<>();
        // neIdList and radioLinkIdList are output lists that this loop appends to, so they must be
        // mutable. nativeIdList must be non-null.
        for (String nativeId : nativeIdList) {
            String emHeaderNativeId = emHeader + "," + nativeId;
            // Any id containing the substring NE anywhere counts as a network element. With header
            // "EM=x", native id "NE=1" becomes "EM=x,NE=1" and is also recorded in the returned
            // mapping. Every other id is added to radioLinkIdList without the prefix and is left
            // out of the mapping.
            if (nativeId.contains("NE")) {
                neIdList.add(emHeaderNativeId);
                uniInvIdMapping.put(nativeId, emHeaderNativeId);
            } else {
                radioLinkIdList.add(nativeId);
            }
        }
        return uniInvIdMapping;
    }

    /**
     * Fetches the EMS flag with a GET request, parses the JSON body into EmHeaderQueryRsp and
     * returns its value with the "EM=" prefix. Any response that is not OK throws
     * ServiceException.
     */
    private String queryEmHeader() throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type",
                "application/json;charset=UTF-8");

        RestfulResponse rsp = new RestAdapter(RestfulBackendProxy.getRestful())
                .get(EMS_FDN_FLAG_URL, restfulParametes);
        if (CommonUtil.isResponseOK(rsp)) {
            String result = rsp.getResponseContent();
            EmHeaderQueryRsp emHeaderQueryRsp = JsonUtil.fromJson(result, EmHeaderQueryRsp.class);
            return "EM=" + emHeaderQueryRsp.getValue();
        } else {
            LOGGER.error("[loadEmsFlagFromUrl] Failed to get ems flag from url : {}", EMS_FDN_FLAG_URL);
            throw new ServiceException("Failed to get EM header");
        }
    }

    /**
     * generate resource id by native id
     *
     * @param nativeIds      native ids need to generate
     * @param nativeId2Exids mapping of native id to exid source, used when nativeIds is empty
     * @return resource id generated, by native id
     * @throws IOException io exception while creating ids
     * @throws ServiceException asset exception
     */
    public Map<String, String> generateResId(List<String> nativeIds, Map<String, String> nativeId2Exids) throws IOException, ServiceException {
        // Exids come either from nativeIds directly or, when that list is null or empty, from the
        // values of nativeId2Exids, whose keys then serve as the native ids. In that case
        // nativeId2Exids must be non-null.
        Map<String, String> exid2nativeIdMap = new HashMap<>();
        if(CollectionUtils.isNotEmpty(nativeIds)) {
            exid2nativeIdMap = nativeIds.stream()
                    .collect(Collectors.toMap(IDGenProxy::getBase64ExidString, nativeIdStr -> nativeIdStr));
        } else {
            // Entries are put into the map one by one, so a later entry whose value gives the same
            // exid silently replaces an earlier one. This differs from the toMap branch, which
            // throws on a duplicate exid.
            for(Map.Entry<String, String> entry : nativeId2Exids.entrySet()) {
                exid2nativeIdMap.put(IDGenProxy.getBase64ExidString(entry.getValue()), entry.getKey());
                LOGGER.info("exids: {}", JsonUtil.toJson(exid2nativeIdMap));
            }
        }
        List<Map<String, String>> idMap;
        try {
            idMap = IDGenProxy.getIDMapByExids(new ArrayList<>(exid2nativeIdMap.keySet()));
        } catch (ServiceException e) {
            LOGGER.error("get idMap by exids failed, errorInfo: {}", e.getMessage());
            throw new ServiceException("get idMap by exids failed");
        }
        Map<String, String> exid2ResIdMap = new HashMap<>();
        for (Map<String, String> item : idMap) {
            // Unlike the long id mapping, this method takes the "uuid" field of each entry as the
            // resource id.
            exid2ResIdMap.put(item.get("exid"), item.get("uuid"));
        }
        // 构建idgener查询列表，如未生成resource id则进行创建
        List<Map<String, String>> exids = new ArrayList<>();
        exid2nativeIdMap.forEach((key, value) -> {
            if (!exid2ResIdMap.containsKey(key)) {
                Map<String, String> queryMap = new HashMap<>();
                queryMap.put("exid", key);
                // For exids still missing, the uuid created here is sent to the generator, and the
                // uuid it returns becomes the resource id.
                queryMap.put("uuid", IDGenerator.getInstance().createID());
                exids.add(queryMap);
            }
        });
        if (!exids.isEmpty()) {
            // An IOException from the create call is not caught here and reaches the caller as
            // declared.
            List<Map<String, String>> generateIdMap = IDGenProxy.createLongidsByExids(exids);
            for (Map<String, String> item : generateIdMap) {
                exid2ResIdMap.put(item.get("exid"), item.get("uuid"));
            }
        }
        Map<String, String> nativeId2ResIdMap = new HashMap<>();
        for (Map.Entry<String, String> entry : exid2ResIdMap.entrySet()) {
            // Resource ids are mapped back to native ids through the exid map, giving for example
            // {A: R1, B: R2}.
            nativeId2ResIdMap.put(exid2nativeIdMap.get(entry.getKey()), entry.getValue());
        }
        return nativeId2ResIdMap;
    }

    /**
     * generate resource id of cluster by native id
     *
     * @param nativeId native id need to generate
     * @return resource id generated
     * @throws ServiceException asset exception
     */
    public String generateResId(String nativeId) throws ServiceException {
        String resId;
        try {
            // The singleton list is non-empty, so the empty map is never read. The call returns
            // null if no resource id was produced for this native id.
            resId = generateResId(Collections.singletonList(nativeId), Collections.emptyMap()).get(nativeId);
        } catch (IOException e) {
            // The IOException is wrapped so that this overload throws only ServiceException.
            LOGGER.error("IOException occurred during generate resId", e);
            throw new ServiceException(e);
        }
        return resId;
    }
}

/*
 * Turns native identifiers into exids and gets long ids for them through IDGenProxy, either by
 * looking up existing mappings or by asking the proxy to create new ones. genExids and
 * genExidsWithSuffix build the exid/uuid request maps that genLongIdsbyExids sends on.
 * genIdGenModels and generateLongIdByNativeId follow a query-then-create path: look up the exids
 * that already have long ids, build a request with a fresh uuid for each exid not found, create
 * those, and merge the two results. The single enum instance keeps no state besides the logger, so
 * the methods do not depend on each other's call order. Most methods log a proxy failure and
 * return an empty or partial result; generateLongIdByNativeId instead throws.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * The single enum constant is the one shared instance, and getInstance returns it.
 */
public enum  LongIDGenUtil {
    INSTANCE;

    private static final Logger LOGGER = OssLogFactory.getLogger(LongIDGenUtil.class);

    public static LongIDGenUtil getInstance() {
        return INSTANCE;
    }
    /**
     * 根据数据列表以及指定的nativeid,resid对应的key生成exid列表
     * @param datas
     * @param nativeIdKey
     * @param resIdKey
     * @return
     */
    public List<Map<String, String>> genExids(List<Map<String, Object>> datas, String nativeIdKey, String resIdKey) {
        // A row missing either key is skipped without notice, so the result can be shorter than
        // the input and its positions need not match the input's. Values under both keys must be
        // non-null because toString is called on them.
        List<Map<String, String>> exids = new ArrayList<>(datas.size());
        for (Map<String, Object> data : datas) {
            if (data.containsKey(nativeIdKey) && data.containsKey(resIdKey)) {
                Map<String, String> idMap = new HashMap<>();
                // The exid is encoded from the native id, while the uuid is the res-id value
                // exactly as given.
                String exid = genExid(data.get(nativeIdKey).toString());
                idMap.put("exid", exid);
                idMap.put("uuid", data.get(resIdKey).toString());
                exids.add(idMap);
            }
        }
        return exids;
    }

    /**
     * 根据exid创建长id
     * @param exids
     * @return
     */
    public List<Map<String, String>> genLongIdsbyExids(List<Map<String, String>> exids) {
        // The same immutable empty list comes back for empty input and for a proxy failure, so a
        // caller cannot tell the two cases apart.
        List<Map<String, String>> res_insid_map =  Collections.emptyList();

        if(CollectionUtils.isEmpty(exids)){
            return res_insid_map;
        }

        try {
            // The proxy receives maps with the "exid" and "uuid" keys, in the shape that genExids
            // builds.
            res_insid_map = IDGenProxy.createLongidsByExids(exids);
        } catch (ServiceException | IOException e) {
            LOGGER.error("Fail to generate res_ins_id , the details is {}", e.getMessage());
        }
        return res_insid_map;
    }

    /**
     * 根据数据列表以及指定的nativeid,resid对应的key生成exid列表, 并拼接上后缀, 用于区分哪些数据要生成长id
     * @param datas
     * @param nativeIdKey
     * @param resIdKey
     * @param suffix
     * @return
     */
    public List<Map<String, String>> genExidsWithSuffix(List<Map<String, Object>> datas, String nativeIdKey,
                                                        String resIdKey,String suffix) {
        List<Map<String, String>> exids = new ArrayList<>(datas.size());
        // The suffix goes on both the native id before encoding and the uuid. For example, native
        // id "ne1", res id "r1" and suffix "_A" give the exid of "ne1_A" and the uuid "r1_A", so
        // one native id with different suffixes gets distinct exids.
        Consumer<Map<String,Object>> exidComsuer = map -> {
            if (map.containsKey(nativeIdKey) && map.containsKey(resIdKey)) {
                Map<String, String> idMap = new HashMap<>();
                String exid = genExid(
                        map.get(nativeIdKey).toString() + suffix);
                idMap.put("exid", exid);
                idMap.put("uuid", map.get(resIdKey).toString() + suffix);
                exids.add(idMap);
            }
        };
        datas.forEach(exidComsuer);
        return exids;
    }

    /**
     * 调用IDGenProxy生成exid
     * @param nativeId
     * @return
     */
    public String genExid(String nativeId) {
        // Every exid in this class comes from getBase64ExidString, either here or in the direct
        // call in generateLongIdByNativeId, so lookups and creations use the same encoding.
        return IDGenProxy.getBase64ExidString(nativeId);
    }

    /**
     * 根据网元的NativePkID生成长id
     * @param nativeIdToExids
     * @return
     */
    public Map<String,IDGenModel> genIdGenModels(Map<String,String> nativeIdToExids) {

        // A null or empty map returns an immutable empty map. The non-empty path returns the
        // mutable HashMap built by queryIdgenModelsByExids.
        if (MapUtils.isEmpty(nativeIdToExids)) {
            LOGGER.error("no need to genIds, nativeId is empty.");
            return Collections.emptyMap();
        }
        // 1. 先查询已存在的longid
        Map<String, IDGenModel> exidToIdGenModel = queryIdgenModelsByExids(nativeIdToExids);
        // 判断exid是否已查询到,未查询到的exid需要去创建
        List<Map<String, String>> notExistIdList = getUnCreateInfo(nativeIdToExids, exidToIdGenModel);
        // Only exids missing from the query result are created, so putAll adds new entries and
        // does not overwrite found ones. The merged map is keyed by exid, not by native id.
        exidToIdGenModel.putAll(genModelByCreateLongids(notExistIdList));

        // The whole map is serialized to JSON only when info logging is enabled.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.warn("exidToIdGenModel : {}.", JsonUtil.toJson(exidToIdGenModel));
        }
        // Two native ids with the same exid collapse into one result entry, so the result size can
        // be below the native id count even when nothing failed.
        LOGGER.warn("nativeId size {} , exidToIdGenModel size {},  need to create size {}.",
                nativeIdToExids.size(), exidToIdGenModel.size(), notExistIdList.size());

        return exidToIdGenModel;
    }

    /**
     * 根据exid从idgen中查询实例ID
     *
     * @param nativeIdToExids
     * nativePkId:exid
     * @return exid:IDGenModel
     */
    public Map<String, IDGenModel> queryIdgenModelsByExids(Map<String, String> nativeIdToExids) {
        // exid
        Map<String, IDGenModel> createdModels = new HashMap<>(nativeIdToExids.size());
        if (MapUtils.isEmpty(nativeIdToExids)) {
            LOGGER.error("no need to genIds, nativeId is empty.");
            // The map returned for empty input is mutable, unlike the one from genIdGenModels on
            // the same input.
            return createdModels;
        }
        LOGGER.warn("begin to query longids. size {}", nativeIdToExids.size());
        List<Map<String, String>> resultList = Collections.emptyList();
        try {
            // Only the exids are sent and the native-id keys play no part in the lookup. On
            // ServiceException the result stays empty, so every exid looks uncreated and
            // genIdGenModels then tries to create all of them.
            resultList = IDGenProxy.getIDMapByExids(new ArrayList<>(nativeIdToExids.values()));
        } catch (ServiceException e) {
            LOGGER.error("Fail to get res_ins_id by exids , the reason is {}", e.getMessage());

        }

        // 完成的结果, 已创建的结果
        resultList.stream().map(IDGenModel::convert).filter(Objects::nonNull).forEach(
                idGenModel -> {
                    IDGenModel model = createdModels.put(idGenModel.getExid(), idGenModel); });
        return createdModels;
    }

    /**
     * Builds one creation request per exid not yet in createdModels. An exid that appears under
     * two native ids yields two requests, each with its own uuid.
     */
    private List<Map<String, String>> getUnCreateInfo(Map<String, String> nativeIdToExids,
                                                      Map<String, IDGenModel> createdModels) {
        return nativeIdToExids.values()
                .stream()
                .filter(exid -> !createdModels.containsKey(exid))
                .map(exid -> {
                    Map<String, String> map = new HashMap<>();
                    // IDGenerator is called once per request, so each exid to create gets a new
                    // uuid.
                    map.put("uuid", IDGenerator.getInstance().createID());
                    map.put("exid", exid);
                    return map;
                })
                .collect(Collectors.toList());
    }

    /**
     *  调用创建长ID接口
     * @param notExistIdList
     * @return exid:IDGenModel
     */
    public Map<String, IDGenModel> genModelByCreateLongids(List<Map<String, String>> notExistIdList) {
        // An empty mutable map is returned, so genIdGenModels can merge it with putAll without any
        // special case.
        if (CollectionUtils.isEmpty(notExistIdList)) {
            return new HashMap<>(1);
        }

        Map<String, IDGenModel> createIdGenModel = new HashMap<>(notExistIdList.size());
        // create longid caller
        List<Map<String, String>> leftResultList = Collections.emptyList();
        try {
            // On failure the list stays empty, so the exids in notExistIdList are absent from the
            // returned map and from genIdGenModels' result.
            leftResultList = IDGenProxy.createLongidsByExids(notExistIdList);
        } catch (ServiceException | IOException e) {
            LOGGER.error("Fail to create res_ins_id , the reason is {}", e.getMessage());
        }
        leftResultList.stream().map(IDGenModel::convert).filter(Objects::nonNull).forEach(
                idGenModel -> {
                    // The map is keyed by exid, which is how genIdGenModels merges it with the
                    // query result; genModelByCreateLongidsV2 keys by uuid instead.
                    IDGenModel model = createIdGenModel.put(idGenModel.getExid(), idGenModel); });
        LOGGER.warn("create longid , result: {}", JsonUtil.toJson(createIdGenModel));

        return createIdGenModel;
    }

    /**
     * 根据nativeId查询或创建长id
     *
     * @param nativeIds nativeId列表
     * @return nativeId:longid
     * @throws ServiceException
     * @throws IOException
     */
    public Map<String, String> generateLongIdByNativeId(List<String> nativeIds) throws ServiceException, IOException {
        // A null or empty list is logged and returns an immutable empty map without calling the
        // proxy.
        if (CollectionUtils.isNotEmpty(nativeIds)) {
            // toMap keeps the first native id when two entries give the same exid, including a
            // repeated native id.
            Map<String, String> exid2nativeIdMap = nativeIds.stream().collect(Collectors.toMap(IDGenProxy::getBase64ExidString, nativeId -> nativeId, (first, second) -> first));
            // 查询可以使用idMap
            List<Map<String, String>> idMap;
            try {
                // A query failure is logged and rethrown as a new ServiceException that carries
                // only a fixed message.
                idMap = IDGenProxy.getIDMapByExids(new ArrayList<>(exid2nativeIdMap.keySet()));
            } catch (ServiceException e) {
                LOGGER.error("get idMap by exids failed, errorInfo: {}", e.getMessage());
                throw new ServiceException("get idMap by exids failed");
            }
            Map<String, String> exId2LongIdMap = new HashMap<>();
            // Each returned row gives an exid and its long id. An exid with no row is created
            // below.
            for (Map<String, String> item : idMap) {
                exId2LongIdMap.put(item.get("exid"), item.get("longid"));
            }
            // 未查询到的需要生成idMap
            List<Map<String, String>> exids = new ArrayList<>();
            // Every exid with no long id gets a request with a freshly created uuid.
            exid2nativeIdMap.forEach((exid, v) -> {
                if (!exId2LongIdMap.containsKey(exid)) {
                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("exid", exid);
                    queryMap.put("uuid", IDGenerator.getInstance().createID());
                    exids.add(queryMap);
                }
            });
            if (!exids.isEmpty()) {
                // Exceptions from creation are not caught here and reach the caller as declared.
                List<Map<String, String>> generateIdMap = IDGenProxy
                        .createLongidsByExids(exids);
                for (Map<String, String> item : generateIdMap) {
                    exId2LongIdMap.put(item.get("exid"), item.get("longid"));
                }
            }

            Map<String, String> nativeId2LongIdMap = new HashMap<>();
            // Each exid is mapped back to its native id through exid2nativeIdMap. With ["a", "b"]
            // encoding to one exid, only "a" appears in the result.
            for (Map.Entry<String, String> entry : exId2LongIdMap.entrySet()) {
                nativeId2LongIdMap.put(exid2nativeIdMap.get(entry.getKey()), entry.getValue());
            }
            return nativeId2LongIdMap;
        }
        LOGGER.error("nativeIds is empty");
        return Collections.emptyMap();
    }

    /**
     * 调用创建长ID接口
     * @param notExistIdList
     * @return restype_commonuuid:IDGenModel
     */
    public Map<String, IDGenModel> genModelByCreateLongidsV2(List<Map<String, String>> notExistIdList) {
        // Works like genModelByCreateLongids, including returning a mutable empty map and logging
        // failures.
        if (CollectionUtils.isEmpty(notExistIdList)) {
            return new HashMap<>(1);
        }

        Map<String, IDGenModel> createIdGenModel = new HashMap<>(notExistIdList.size());
        // create longid caller
        List<Map<String, String>> leftResultList = Collections.emptyList();
        try {
            leftResultList = IDGenProxy.createLongidsByExids(notExistIdList);
        } catch (ServiceException | IOException e) {
            LOGGER.error("Fail to create res_ins_id , the reason is {}", e.getMessage());
        }
        leftResultList.stream().map(IDGenModel::convert).filter(Objects::nonNull).forEach(
                idGenModel -> {
                    // Keys the result by the uuid from the creation result rather than by exid, so
                    // a caller finds a model by the uuid it put in the request.
                    IDGenModel model = createIdGenModel.put(idGenModel.getUuid(), idGenModel); });
        LOGGER.warn("create longid , result: {}", JsonUtil.toJson(createIdGenModel));

        return createIdGenModel;
    }
}

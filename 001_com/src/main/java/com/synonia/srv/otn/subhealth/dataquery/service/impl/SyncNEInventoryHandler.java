/*
 * Synchronizes network elements from an inventory service into the local telemetry instance table
 * and the threshold status table, and pushes changes to a southbound collection service. The two
 * query builders produce a full request and a request for given UUIDs. Incremental results are
 * split into three groups: removed NEs have their OTS and OCH instances deleted and their rows
 * dropped, new supported NEs are converted, inserted and sent sub-health thresholds, and known
 * ones are updated. Updates are split into gateway and non-gateway NEs so that gateway names and
 * changed gateway IPs reach dependent NEs both in the table and in the collection service. The
 * only state the class holds is its injected DAOs and services and the supportProducts list.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.BaseInfo;
import com.synonia.srv.otn.subhealth.dataquery.model.BatchUpdateDTO;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ISyncNEInventoryHandler;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryRequestUtil;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableEnum;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.NeTelemetryInstanceStatusService;
import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.synonia.srv.otn.subhealth.threshold.service.inf.NESubHealthThresholdServiceSrv;
import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name. The property file may be absent, but the
 * support.subhealth.nes placeholder below must still resolve from some property source.
 */
@Component("syncNEInventoryHandler")
@PropertySource(value = "classpath:subhealth.properties", ignoreResourceNotFound = true)
public class SyncNEInventoryHandler implements ISyncNEInventoryHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(SyncNEInventoryHandler.class);

    /**
     * Used as res_spec_type and as the type argument of every query condition.
     */
    private static final String NE_RES_TYPE = "7001";

    private static final String RES_INS_ID = "RES_INS_ID";

    /**
     * The numeric keys here are inventory field codes. They are requested by the query builders
     * and matched in fillProperty, so a new field must be added in both places.
     */
    private static final String SHOW_NAME = "1002";

    private static final String NE_IP = "1012";

    private static final String PRODUCT_NAME = "1017";

    private static final String PRODUCT_VERSION = "1019";

    private static final String IS_SUPPORT_SUB_HEALTH = "1245";

    private static final String GNE_NAME = "1247";

    private static final String NE_UUID = "1902";

    private static final String NE_STATUS = "status";

    private static final String NE_STATUS_ID = "neStatus";

    private static final String IS_SUB_HEALTH = "isSubHealth";

    private static final String NE_PHY_ID = "1041";

    /**
     * Path of the southbound collection service. batchUpdateUniCollect sends one PUT per call to
     * it.
     */
    private static final String SOUTH_URL = "/rest/unicollectmanagerservice/v3/ne";

    private static final String GNE_ID = "1043";

    /**
     * Requested only by the full query. fillProperty maps it to createTime.
     */
    private static final String UPDATE_TIME = "UPDATE_TIME";

    /**
     * Inventory IP value that fillProperty stores as null instead of as an address.
     */
    private static final String INVALID_IP = "0";

    /**
     * Values of gatewayType, chosen in handleInvQueryData by comparing the NE UUID with its
     * gateway id.
     */
    private static final Integer GATEWAY = 1;

    private static final Integer NON_GATEWAY = 0;

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    @Autowired
    @Qualifier("neSubhealthThresholdService")
    private NESubHealthThresholdServiceSrv neSubHealthThresholdServiceSrv;

    @Autowired
    @Qualifier("nEThresholdStatusDao")
    private NEThresholdStatusDao neThresholdStatusDao;

    @Autowired
    private NeTelemetryInstanceStatusService neTelemetryInstanceStatusService;

    /**
     * The split keeps any whitespace around entries, while product names have all spaces removed
     * before lookup, so entries must be written without spaces.
     */
    @Value("#{'${support.subhealth.nes}'.split(',')}")
    private List<String> supportProducts;

    /**
     * buildQueryRequest
     *
     * @return InvQueryRequest
     */
    @Override
    public InvQueryRequest buildQueryRequest() {
        // 构建请求
        InvQueryRequest invQueryRequest = new InvQueryRequest();

        // 构建res_spec_type
        invQueryRequest.setResSpecType(NE_RES_TYPE);

        // 构建请求查询字段
        invQueryRequest.setInventoryFields(
                Arrays.asList(SHOW_NAME, NE_IP, PRODUCT_NAME, PRODUCT_VERSION, IS_SUPPORT_SUB_HEALTH, GNE_NAME, NE_UUID,
                        NE_PHY_ID, GNE_ID, UPDATE_TIME));

        // 构建查询条件
        InvCondition invCondition = InvQueryRequestUtil.buildCondition(NE_STATUS_ID, NE_RES_TYPE, NE_STATUS, ">=",
                Lists.newArrayList("0"));
        // The only condition is status >= "0", so NEs are returned whether or not they support
        // sub-health. The ascending RES_INS_ID order keeps results stable between calls.
        invQueryRequest.setFilter(InvQueryRequestUtil.buildQueryFilter(Lists.newArrayList(invCondition)));

        // 设置查询orders列表
        invQueryRequest.setOrder((Lists.newArrayList(InvQueryRequestUtil.constructOrder(RES_INS_ID, "asc"))));

        return invQueryRequest;
    }

    /**
     * Unlike the full query, this one does not request UPDATE_TIME and sets no order. fillProperty
     * therefore never sets createTime from these results.
     */
    @Override
    public InvQueryRequest buildQueryRequest(List<String> neUuidList) {
        // 构建请求
        InvQueryRequest invQueryRequest = new InvQueryRequest();

        // 构建res_spec_type
        invQueryRequest.setResSpecType(NE_RES_TYPE);

        // 构建请求查询字段
        invQueryRequest.setInventoryFields(
                Arrays.asList(SHOW_NAME, NE_IP, PRODUCT_NAME, PRODUCT_VERSION, IS_SUPPORT_SUB_HEALTH, GNE_NAME, NE_UUID,
                        NE_PHY_ID, GNE_ID));
        // 构建查询条件
        List<InvCondition> conditionList = new ArrayList<>(2);
        // The three conditions are combined by buildQueryFilter: status equal to "0", support flag
        // equal to "TRUE", and UUID among the caller's list.
        InvCondition invCondition = InvQueryRequestUtil.buildCondition(NE_STATUS_ID, NE_RES_TYPE, NE_STATUS, "=",
                Lists.newArrayList("0"));
        conditionList.add(invCondition);
        invCondition = InvQueryRequestUtil.buildCondition(IS_SUB_HEALTH, NE_RES_TYPE, IS_SUPPORT_SUB_HEALTH, "=",
                Lists.newArrayList("TRUE"));
        conditionList.add(invCondition);
        invCondition = InvQueryRequestUtil.buildCondition(NE_UUID, NE_RES_TYPE, NE_UUID, "in", neUuidList);
        conditionList.add(invCondition);
        invQueryRequest.setFilter(InvQueryRequestUtil.buildQueryFilter(conditionList));

        return invQueryRequest;
    }

    /**
     * 处理库存增量信息
     *
     * @param invQueryData 库存查询结果
     * @throws ServiceException ServiceException
     */
    @Override
    public void handleInvIncrementQueryData(InvQueryData invQueryData, List<String> existNEs) throws ServiceException {
        // 处理已删除的NE
        Map<String, Map<String, List<String>>> invDeletedData = invQueryData.getInvDeletedData();
        // Copies the key set before retainAll so that the inventory map itself is not shrunk.
        // Keeping only ids present in existNEs means only NEs already stored locally are cleaned
        // up.
        List<String> deleteNeResInsId = new ArrayList<>(invDeletedData.keySet());
        deleteNeResInsId.retainAll(existNEs);
        LOGGER.warn("[WARN] deleteNeResInsId is {}.", JsonUtil.toJson(deleteNeResInsId));
        if (CollectionUtils.isNotEmpty(deleteNeResInsId)) {
            // operateInstance must run before deleteNE because it looks up UUIDs by resInsId in
            // the same table. Deleting rows first would leave it nothing to find.
            operateInstance(deleteNeResInsId);
            neTelemetryInstanceDao.deleteNE(deleteNeResInsId);
            neThresholdStatusDao.deleteStatusByResInsIds(deleteNeResInsId);
        }
        // 处理新增的NE
        Map<String, Map<String, List<String>>> invAddedData = invQueryData.getInvAddedData();
        LOGGER.warn("[WARN] invAddedData is {}.", JsonUtil.toJson(invAddedData.keySet()));
        // Both getInvDeletedData and getInvAddedData must be non-null, since their key sets are
        // read without a check. An empty added map ends the call here.
        if (CollectionUtils.isEmpty(invAddedData.entrySet())) {
            return;
        }
        operateInvAddedDataToDB(existNEs, invAddedData);
    }

    /**
     * 拆分是新建还是更新及删除
     *
     * @param invAddedData
     * @throws ServiceException
     */
    @Override
    public void operateInvAddedDataToDB(List<String> existNEs,
        Map<String, Map<String, List<String>>> invAddedData) throws ServiceException {
        // existNEs holds resInsId strings compared with inventory keys. Each contains call below
        // scans the whole list.
        LOGGER.warn("existNEs size is :{}", existNEs.size());
        Map<String, Map<String, List<String>>> invInsertData = new HashMap<>();
        Map<String, Map<String, List<String>>> invUpdateData = new HashMap<>();
        List<String> deleteNeResInsId = new ArrayList<>(invAddedData.size());

        Iterator<Map.Entry<String, Map<String, List<String>>>> it = invAddedData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, List<String>>> entry = it.next();
            // Every added entry must carry the support-flag key, or get returns null and stream
            // throws. An empty value list counts as "FALSE". The comparison ignores case, so
            // ["true"] counts as supported.
            String supportSubhealth = entry.getValue().get(IS_SUPPORT_SUB_HEALTH)
                .stream()
                .findFirst()
                .orElse("FALSE");
            // 支持亚健康的ne
            if ("TRUE".equalsIgnoreCase(supportSubhealth)) {
                // Supported and unknown goes to insert, and supported and known goes to update.
                // Unsupported and known goes to delete, and unsupported and unknown is ignored.
                if (!existNEs.contains(entry.getKey())) {
                    invInsertData.put(entry.getKey(), entry.getValue());
                } else {
                    invUpdateData.put(entry.getKey(), entry.getValue());
                }
            } else {
                if (existNEs.contains(entry.getKey())) {
                    deleteNeResInsId.add(entry.getKey());
                }
            }
        }
        LOGGER.warn("[WARN] deleteNeResInsId is {}.", JsonUtil.toJson(deleteNeResInsId));
        if (CollectionUtils.isNotEmpty(deleteNeResInsId)) {
            // Same cleanup order as for deleted NEs: instances first, then NE rows, then threshold
            // status rows.
            operateInstance(deleteNeResInsId);
            neTelemetryInstanceDao.deleteNE(deleteNeResInsId);
            neThresholdStatusDao.deleteStatusByResInsIds(deleteNeResInsId);
        }

        LOGGER.warn("[WARN] invInsertData is {}.", JsonUtil.toJson(invInsertData.keySet()));
        // handleInvQueryData drops entries whose product is not listed. Such NEs are neither
        // inserted nor updated, so insertNEs can be shorter than invInsertData.
        List<NETelemetryInstanceStatus> insertNEs = handleInvQueryData(invInsertData);
        if (CollectionUtils.isNotEmpty(insertNEs)) {
            neTelemetryInstanceDao.insertNE(insertNEs);
            // Takes no argument and runs after insertNE, so anything it reads from the NE table
            // already includes the new rows.
            neThresholdStatusDao.insertFromNEInstanceStatus();
            // 下发亚健康门限
            sendThreshold2Device(insertNEs);
        }

        LOGGER.warn("[WARN] invUpdateData is {}.", JsonUtil.toJson(invUpdateData.keySet()));
        List<NETelemetryInstanceStatus> updateNEs = handleInvQueryData(invUpdateData);
        if (CollectionUtils.isNotEmpty(updateNEs)) {
            updateNEs(updateNEs);
        }
    }

    /**
     * 更新ne表和uni collect中的ne信息
     *
     * @param updateNEs 更新的要素
     */
    private void updateNEs(List<NETelemetryInstanceStatus> updateNEs) throws ServiceException {
        // gatewayType is set for every record that survived handleInvQueryData, so equals is not
        // called on null here.
        List<NETelemetryInstanceStatus> gne = new ArrayList<>();
        List<NETelemetryInstanceStatus> notGNE = new ArrayList<>();
        // Maps each updated gateway's UUID to its fresh record. updateGNE later replaces these
        // values with stored records, so the name step below must run first.
        HashMap<String, NETelemetryInstanceStatus> uuid2Gne = new HashMap<>();
        updateNEs.forEach(ne -> {
            if (ne.getGatewayType().equals(GATEWAY)) {
                gne.add(ne);
                uuid2Gne.put(ne.getNeUuid(), ne);
            } else {
                notGNE.add(ne);
            }
        });

        // 更新非gne的ne信息
        if (CollectionUtils.isNotEmpty(notGNE)) {
            // Non-gateway NEs are written to the table, then pushed to the collection service with
            // their gateway IP looked up from the database.
            neTelemetryInstanceDao.updateNE(notGNE);
            batchUpdateUniCollect(notGNE);
        }

        // 更新gnename信息
        List<NETelemetryInstanceStatus> neWithGneName = neTelemetryInstanceDao.getNotGneByGneIds(
                new ArrayList<>(uuid2Gne.keySet()));
        // Each stored non-gateway NE returned for these gateway ids takes its gateway's new
        // showName. Every returned gneId must be a key of uuid2Gne, otherwise get returns null.
        // Example: gateway U1 renamed from "A" to "B" sets gneName "B" on every stored NE under
        // U1.
        for (NETelemetryInstanceStatus ne : neWithGneName) {
            ne.setGneName(uuid2Gne.get(ne.getGneId()).getShowName());
        }
        gne.forEach(ne -> ne.setGneName(ne.getShowName()));
        // Gateways carry their own showName as gneName and are appended, so one
        // updateGneNameByNeUuid call covers both groups.
        neWithGneName.addAll(gne);
        if (CollectionUtils.isNotEmpty(neWithGneName)) {
            neTelemetryInstanceDao.updateGneNameByNeUuid(neWithGneName);
        }
        // 更新gne信息
        if (CollectionUtils.isNotEmpty(gne)) {
            // Runs after the gneName update because it overwrites the uuid2Gne values with stored
            // records.
            updateGNE(gne, uuid2Gne);
        }
    }

    /**
     * 更新GNE的信息
     *
     * @param gne       更新的gne列表
     * @param uuid2Gne 带着旧gne信息的map个对象
     */
    private void updateGNE(List<NETelemetryInstanceStatus> gne,
        Map<String, NETelemetryInstanceStatus> uuid2Gne) throws ServiceException {
        // Reads the stored gateway records before updateNE(gne) further down. Reading them
        // afterwards would return the new IPs and no change would be detected.
        List<String> neUuids = gne.stream().map(NETelemetryInstanceStatus::getNeUuid).collect(Collectors.toList());
        List<NETelemetryInstanceStatus> dbGne = neTelemetryInstanceDao.getGneByNeUuids(neUuids);
        dbGne.forEach(dbNe -> {
            // Mutates the caller's map: each value becomes the stored, old record.
            uuid2Gne.put(dbNe.getNeUuid(), dbNe);
        });
        // 收集ip变化的网元
        List<NETelemetryInstanceStatus> gneWithNewIP = new ArrayList<>();
        gne.forEach(ne -> {
            // A gateway with no stored record keeps its fresh record in the map and compares equal
            // to itself, so it counts as unchanged. StringUtils.equals treats two null IPs as
            // equal.
            if (!StringUtils.equals(ne.getNeIp(), uuid2Gne.get(ne.getNeUuid()).getNeIp())) {
                gneWithNewIP.add(ne);
            }
        });
        List<NETelemetryInstanceStatus> notGne = neTelemetryInstanceDao.getNotGneByGneIds(
                gneWithNewIP.stream().map(NETelemetryInstanceStatus::getNeUuid).collect(Collectors.toList()));
        // ip有变化的gne除了更新gne本身，还需要更新uni collect中的数据
        neTelemetryInstanceDao.updateNE(gne);
        // When dependents exist, they and all updated gateways go out in one request. Otherwise
        // only the gateways are sent.
        if (CollectionUtils.isNotEmpty(notGne)) {
            // 需要更新的gne所对应的非gne的ne的列表
            notGne.addAll(gne);
            // Appends to the list the DAO returned.
            batchUpdateUniCollect(notGne);
        } else if (CollectionUtils.isNotEmpty(gne)) {
            batchUpdateUniCollect(gne);
        }
    }

    /**
     * 把用户库查询到的库存数据转化成网管自身的网元对象
     *
     * @param invData
     * @return List<NETelemetryInstanceStatus>
     */
    private List<NETelemetryInstanceStatus> handleInvQueryData(Map<String, Map<String, List<String>>> invData) {
        // Records whose product is not in supportProducts are left out of the result.
        List<NETelemetryInstanceStatus> resultNEs = new ArrayList<>();

        // The latest create time in the table. Records with an earlier createTime are raised to it
        // so that no synced row looks older than existing ones. Example: a stored max of 1000
        // turns an inventory time of 800 into 1000, while 1200 stays 1200.
        long lastSynchTime = neTelemetryInstanceDao.getMaxCreateTime();

        for (Map.Entry<String, Map<String, List<String>>> entry : invData.entrySet()) {
            NETelemetryInstanceStatus resultNE = new NETelemetryInstanceStatus();

            fillProperty(entry, resultNE);
            // 创建时间不早于上次同步时间
            if (resultNE.getCreateTime() < lastSynchTime) {
                resultNE.setCreateTime(lastSynchTime);
            }
            // The inventory key must be a decimal long. Any other value throws
            // NumberFormatException and aborts the whole batch.
            resultNE.setResInsId(Long.parseLong(entry.getKey()));
            // Inserted and updated records alike are built with both OTS and OCH marked not
            // operated and disabled.
            resultNE.setOtsOperateResult(EnableEnum.OperationStatus.NOT_BEEN_OPERATED.getValue());
            resultNE.setOchOperateResult(EnableEnum.OperationStatus.NOT_BEEN_OPERATED.getValue());
            resultNE.setOtsEnableStatus(EnableEnum.NeStatus.DISABLED.getValue());
            resultNE.setOchEnableStatus(EnableEnum.NeStatus.DISABLED.getValue());
            // A null product name or a name not in supportProducts drops the entry silently.
            // Spaces are removed first, so "A B 1" matches the entry "AB1".
            if (!Objects.isNull(resultNE.getProductName())
                && supportProducts.contains(resultNE.getProductName().replaceAll(" ", ""))) {
                // neUuid must be set, or equals throws. A record is a gateway when its own UUID
                // equals its gateway id.
                resultNE.setGatewayType(resultNE.getNeUuid().equals(resultNE.getGneId()) ? GATEWAY : NON_GATEWAY);
                resultNEs.add(resultNE);
            }
        }

        return resultNEs;
    }

    /**
     * 下发亚健康门限到设备
     *
     * @param neList
     */
    private void sendThreshold2Device(List<NETelemetryInstanceStatus> neList) {
        // UUIDs are collected from the given records. An empty list ends the call before any
        // threshold is sent.
        List<String> uuids = neList.stream().map(NETelemetryInstanceStatus::getNeUuid).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(uuids)) {
            LOGGER.warn("[WARN] uuids is empty, no need to send threshold to device");
            return;
        }
        // One configuration call per sub-health type (FIBER, OCH, SHAKE), each with the full UUID
        // list.
        neSubHealthThresholdServiceSrv.configNESubHealthThresholdByUuids(uuids, ThresholdEnum.SubHealthType.FIBER);
        neSubHealthThresholdServiceSrv.configNESubHealthThresholdByUuids(uuids, ThresholdEnum.SubHealthType.OCH);
        neSubHealthThresholdServiceSrv.configNESubHealthThresholdByUuids(uuids, ThresholdEnum.SubHealthType.SHAKE);

    }

    /**
     * 此方法仅用于批量更新uni collect中网管的NE信息，如更新NE Ip等
     *
     * @param updateNEs 待更新的网元列表
     */
    private void batchUpdateUniCollect(List<NETelemetryInstanceStatus> updateNEs) {
        try {
            // Gateway IPs are looked up from the database by NE UUID before any DTO is built.
            Map<String, String> gatewayNeMap = getgneIpMapInList(updateNEs);
            List<BatchUpdateDTO> batchUpdateDTOS = new ArrayList<>();
            updateNEs.forEach(ne -> {
                BaseInfo baseInfo = BaseInfo.toBaseInfo(ne);
                String gneIp = gatewayNeMap.get(ne.getNeUuid());
                baseInfo.setGatewayIp(gneIp);
                // The gateway flag is true when the NE's own IP equals its gateway IP.
                // StringUtils.equals also returns true when both are null.
                baseInfo.setGateWayFlag(StringUtils.equals(ne.getNeIp(), gneIp));
                batchUpdateDTOS.add(new BatchUpdateDTO(baseInfo));
            });
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(JsonUtil.toJson(batchUpdateDTOS));
            LOGGER.warn("south req: {}", JsonUtil.toJson(batchUpdateDTOS));
            // All DTOs go out as one JSON body. A non-200 status is only logged.
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).put(SOUTH_URL, parametes);
            if (200 != response.getStatus()) {
                LOGGER.error("[ERROR] Batch update result failed.the response is {}", response.getResponseContent());
            }
            LOGGER.warn("south rsp: {}", response.getResponseContent());
        } catch (ServiceException e) {
            // ServiceException is caught and logged, so a failure here never undoes or stops the
            // table updates already made by the caller.
            LOGGER.error("Batch update result failed.", e);
        }
    }

    /**
     * Returns NE UUID to gateway IP for the given NEs. A null gateway IP would make
     * Collectors.toMap throw NullPointerException.
     */
    private Map<String, String> getgneIpMapInList(List<NETelemetryInstanceStatus> neList) {
        // An empty input skips the database query.
        if (CollectionUtils.isEmpty(neList)) {
            return Collections.emptyMap();
        }
        List<String> neUuids = neList.stream().map(NETelemetryInstanceStatus::getNeUuid).collect(Collectors.toList());
        // When the query yields the same UUID twice, the merge function keeps the first IP.
        List<NETelemetryInstanceStatus> gatewayNeInfos = neTelemetryInstanceDao.selectGatewayNeInfos(neUuids);
        // key重复时保留第一个
        return gatewayNeInfos.stream()
                .collect(Collectors.toMap(NETelemetryInstanceStatus::getNeUuid, NETelemetryInstanceStatus::getNeIp,
                        (x, y) -> x));
    }

    /**
     * 下移的网元,可删除的部分监视
     *
     * @param resInsIds 下移的网元(resInsId为keys)
     * @throws ServiceException
     */
    @Override
    public void operateInstance(List<String> resInsIds) throws ServiceException {
        // Resolves UUIDs from resInsIds, so rows must still exist. No matching UUIDs means nothing
        // is sent.
        List<String> neUuids = neTelemetryInstanceDao.selectUuidsByResInsIds(resInsIds);
        if (CollectionUtils.isEmpty(neUuids)) {
            return;
        }
        // Selects the UUIDs that qualify for the STOP value for OTS, then issues DELETE for them.
        // The same two steps follow for OCH. The lists are passed on even when empty.
        List<String> otsOperationList = neTelemetryInstanceDao.getCanOperateNeUuids(
                OtnResType.OTSTTP_OPT_INFO.getValue(), InstanceOperation.STOP.getValue(), neUuids);
        LOGGER.warn("[WARN] otsOperationList is {}", JsonUtil.toJson(otsOperationList));
        neTelemetryInstanceStatusService.operateInstance(OtnResType.OTSTTP_OPT_INFO, InstanceOperation.DELETE,
                otsOperationList);
        List<String> ochOperationList = neTelemetryInstanceDao.getCanOperateNeUuids(OtnResType.OCHTTP.getValue(),
                InstanceOperation.STOP.getValue(), neUuids);
        LOGGER.warn("[WARN] ochOperationList is {}", JsonUtil.toJson(ochOperationList));
        neTelemetryInstanceStatusService.operateInstance(OtnResType.OCHTTP, InstanceOperation.DELETE,
                ochOperationList);
    }

    /**
     * 填充属性值
     *
     * @param entry     entry
     * @param resultNE resultNE
     */
    private void fillProperty(Map.Entry<String, Map<String, List<String>>> entry,
        NETelemetryInstanceStatus resultNE) {
        // Only the first value of each field is used. Empty value lists are skipped, so the field
        // keeps its default, and unknown keys fall through to default.
        for (Map.Entry<String, List<String>> prop : entry.getValue().entrySet()) {
            if (CollectionUtils.isEmpty(prop.getValue())) {
                continue;
            }
            switch (prop.getKey()) {
                case SHOW_NAME:
                    resultNE.setShowName(prop.getValue().get(0));
                    break;

                case PRODUCT_NAME:
                    resultNE.setProductName(prop.getValue().get(0));
                    break;

                case NE_IP:
                    // 值为0表示无有效IP，置空
                    if (INVALID_IP.equals(prop.getValue().get(0))) {
                        resultNE.setNeIp(null);
                    } else {
                        resultNE.setNeIp(prop.getValue().get(0));
                    }
                    break;

                case PRODUCT_VERSION:
                    resultNE.setProductVersion(prop.getValue().get(0));
                    break;

                case IS_SUPPORT_SUB_HEALTH:
                    resultNE.setSupportSubhealth(prop.getValue().get(0));
                    break;

                case GNE_NAME:
                    resultNE.setGneName(prop.getValue().get(0));
                    break;

                case NE_UUID:
                    resultNE.setNeUuid(prop.getValue().get(0));
                    break;

                case NE_PHY_ID:
                    resultNE.setNePhyId(prop.getValue().get(0));
                    break;

                case GNE_ID:
                    resultNE.setGneId(prop.getValue().get(0));
                    break;

                case UPDATE_TIME:
                    // A null first value becomes "0", giving createTime 0, which
                    // handleInvQueryData then raises to the last sync time. A non-numeric value
                    // throws NumberFormatException.
                    resultNE.setCreateTime(Long.parseLong(Objects.toString(prop.getValue().get(0), "0")));
                    break;

                default:
                    break;
            }
        }
    }

}

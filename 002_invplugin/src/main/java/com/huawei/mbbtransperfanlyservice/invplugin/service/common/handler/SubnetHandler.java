/*
 * Turns subnet inventory change events into add, update and relation results, and derives three
 * kinds of subnet data: parent links, area fields and the domainType and isMonitored values. New
 * subnet rows get their parent uuid from other rows in the same batch. They then get area values
 * pushed down the subnet tree, and domainType and isMonitored worked out from the NEs linked to
 * them by NeLocatedInSubnet relations. NE, RadioLink and IFPort changes do not edit the rows they
 * carry. Instead they reload every subnet whose status is "0" and rebuild update rows for
 * domainType and isMonitored. DomainType moves up from leaf subnets toward the root, and area
 * values move down from the top nodes.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.Subnet;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.RtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyMapUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ConvertContext;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.SubnetTreeNodeBuilder;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.SubnetInvModel;
import com.huawei.mbbtransperfanlyservice.invplugin.model.SubnetTreeNode;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssQryUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Subnet处理器
 */
public class SubnetHandler extends ResChgHandler {
    private static final Logger LOG = OssLogFactory.getLogger(SubnetHandler.class);
    /**
     * Key for the parent uuid inside the lightweight maps (subClone, tree maps) and in inventory
     * query results; isRootSubnet reads it to tell root subnets apart.
     */
    private static final String PARENT_SUBNET_ID = "parentSubnetID";
    private static final String SUBNET = "Subnet";
    /**
     * These two keys of incoming add rows are compared by processParentSubnetId to find each
     * subnet's parent inside the same batch by native id.
     */
    private static final String RSS_SUBNET_PARENT_NATIVE_ID = "RSS.Subnet.parentNativeId";
    private static final String RSS_SUBNET_NATIVE_ID = "RSS.Subnet.nativeId";
    /**
     * The separator and brackets set the domainType text format that mergeDomain reads and writes,
     * for example "[A,B]"; a single domain may stay unbracketed, such as "A".
     */
    private static final String DOMAIN_TYPE_SPLITER = ",";
    private static final String EMPTY_STR = "";
    private static final String OPEN_BRACKET = "[";
    private static final String CLOSE_BRACKET = "]";
    /**
     * Relation row keys: the source id is an NE commonuuid, the target id is a subnet commonuuid,
     * and queries limit the target type to "Subnet".
     */
    private static final String SOURCE_INSTANCE_ID = "source_Instance_Id";
    private static final String TARGET_INSTANCE_ID = "target_Instance_Id";
    private static final String TARGET_INSTANCE_TYPE = "target_Instance_Type";
    /**
     * Number of subnet commonuuids sent in one NeLocatedInSubnet query; 120 ids give three queries
     * of 50, 50 and 20.
     */
    private static final int PAGE_DEFAULT = 50;
    private static final String RADIO_LINK = "RadioLink";
    private static final String IF_PORT = "IFPort";
    /**
     * RadioLink fields: the device ids are compared with NE uuids, and the interface ids are used
     * to look up IFPort rows by uuid.
     */
    private static final String A_END_DEVICE_ID = "aEndDeviceID";
    private static final String Z_END_DEVICE_ID = "zEndDeviceID";
    private static final String A_END_INTERFACE_ID = "aEndInterfaceID";
    private static final String Z_END_INTERFACE_ID = "zEndInterfaceID";
    /**
     * Used as the value of the status field when loading subnets from inventory.
     * processSrcKeyValueMapsByAdd and ByUpd also use it as the only key of idMapping, so those
     * queries load every subnet with this status and not just the batch.
     */
    private static final String SUBNET_EFFECTIVE_STATUS = "0";
    private static final String RES_TYPE_NE = "NE";
    /**
     * Fallback text when an IFPort row has no ismonitored value; it parses to 0, which does not
     * satisfy the "equals 1" test in radioLinkQueryIfPort.
     */
    private static final String DEFAULT_NOT_MONITOR = "0";

    @Override
    public InvResType getResType() {
        return CommonResType.SUBNET.getResType();
    }

    /**
     * handler nodes update.
     *
     * @param srcResType type of resource
     * @param srcMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResUpdate(InvResType srcResType, List<Map<String, Object>> srcMaps) {
        // Branches on the source type. Subnet rows of the common type get commonuuid and area
        // fields filled and come back as update data. NE rows only feed new NE-subnet relations
        // plus a full recompute of domainType and isMonitored. RadioLink and IFPort events
        // recompute isMonitored alone over all subnets with status "0". Any other type, or an
        // empty list, gives an empty result.
        LOG.warn("enter SubnetChgHandler handleResUpdate. ResType={}! srcMaps size={}! srcMaps={}!",
                srcResType.getResType(), srcMaps.size(), JsonUtil.toJson(srcMaps));
        if (CollectionUtils.isEmpty(srcMaps)) {
            return new ResChgResult();
        }
        ResChgResult resChgResult = new ResChgResult();
        if (Objects.equals(srcResType, CommonResType.SUBNET.getResType())) {
            ConvertContext context = new ConvertContext(srcResType, EnumChangeType.UPDATE, srcMaps, this.getResType());
            // Rows are keyed by their RES_INS_ID field, so two rows with the same id collapse to
            // the last one; the later steps edit these same row maps in place.
            Map<String, Map<String, Object>> needProcessUpdMap = buildNeedProcessMap(context.getSrcKeyValueMaps(),
                    Subnet.RES_INS_ID.getAnlyField());
            processSrcAnlyCommonUuid(needProcessUpdMap);
            // Runs after the commonuuid copy. Area values from the batch are laid over the
            // inventory rows, a tree is built, and the parent areas are written into
            // needProcessUpdMap.
            processAreaByUpd(needProcessUpdMap);
            resChgResult.setUpdateDatas(new ArrayList<>(needProcessUpdMap.values()));
            LOG.warn("exit SubnetChgHandler handleResUpdate. update area! resChgResult size= {}!"
                    + "  UpdateDatas={}!", resChgResult.getUpdateDatas().size(),
                    JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, CommonResType.NE.getResType())) {
            if (CollectionUtils.isEmpty(srcMaps)) {
                LOG.warn("srcMaps is empty");
                return new ResChgResult();
            }
            // The incoming NE rows are only used to find their relations to existing subnets;
            // domainType and isMonitored are recalculated for every subnet with status "0".
            updateSubnetByDomainTypeChanges(resChgResult, EnumChangeType.UPDATE, srcMaps);
            LOG.warn("exit SubnetChgHandler handleResUpdate process ne branch. UpdateDatas size={}!"
                            + " UpdateDatas={}!", resChgResult.getUpdateDatas().size(),
                    JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, RtnResType.RADIO_LINK.getResType())) {
            // The RadioLink rows themselves are not read. Any change reruns the isMonitored
            // calculation over all subnets with status "0" and sets it as update data.
            updateSubnetByMonitorChanges(resChgResult, EnumChangeType.UPDATE);
            LOG.warn("exit SubnetChgHandler handleResUpdate process RadioLink branch. size={}!"
                            + " UpdateDatas={}!", resChgResult.getUpdateDatas().size(),
                    JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, RtnResType.IF_PORT.getResType())) {
            updateSubnetByMonitorChanges(resChgResult, EnumChangeType.UPDATE);
            LOG.warn("exit SubnetChgHandler handleResUpdate process IFPort branch.resChgResult size={}!"
                            + " UpdateDatas={}!", resChgResult.getUpdateDatas().size(),
                    JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        }
        return new ResChgResult();
    }

    /**
     * Runs the chain the add path needs. It maps NE commonuuid to subnet commonuuid through
     * relations, loads those NEs, and inverts the map to subnet commonuuid → NE set. It then fills
     * domainType and then isMonitored into needProcessUpdMap. isMonitored runs with its default
     * flag set to true, so each new subnet first gets isMonitored 1 before any link check.
     */
    private void processDomainTypeAndIsmonitored(Map<String, Map<String, Object>> needProcessUpdMap,
                                                 Map<String, Map<String, Object>> subClone) {
        // 获取NE的commonuuid集合,查询数据库关联关系表,过滤target_Instance_Id为subnet.ANLY.commonuuid,
        // subnet的是叶子节点
        Map<String, Object> neCommonUuidMap = getNeCommonUuidMap(subClone);
        // 通过查询的关联关系表的source_Instance_Id,查询NE库的数据
        Map<String, Map<String, Object>> invNesMap = RssQryUtil.queryByIds(RES_TYPE_NE, neCommonUuidMap.keySet(),
                "commonuuid", Arrays.asList("commonuuid", "uuid", "domainType"));

        // 返回Map,key为subnetCommonUuId,value为NeCommonUuIds集合
        Map<String, Set<String>> subnetKeyNeIdsMap = processNeCommonUuidMap(neCommonUuidMap);
        // 填充domain
        processDomainType(subClone, needProcessUpdMap, subnetKeyNeIdsMap, invNesMap);

        // 填充isMonitored
        processIsMonitored(true, subClone, needProcessUpdMap, subnetKeyNeIdsMap, invNesMap);
    }

    /**
     * For each row whose "ANLY.Subnet" value is a Map, copies that map's commonuuid into the row's
     * COMMON_UUID field, finding the row by its RES_INS_ID. It iterates a shallow copy of the
     * outer map while writing through needProcessUpdMap, which holds the same row objects. The
     * write is skipped only when no row exists for the id, so a blank commonuuid is still stored.
     */
    private void processSrcAnlyCommonUuid(Map<String, Map<String, Object>> needProcessUpdMap) {
        Map<String, Map<String, Object>> map = getCloneMap(needProcessUpdMap);
        map.values().forEach(newMap -> {
            if (newMap.get("ANLY.Subnet") instanceof Map) {
                Map<String, Object> subnetMap = DataUtil.transObj2Map(newMap.get("ANLY.Subnet"));
                String commUuid = AnlyStringUtils.valueOf(subnetMap.get("commonuuid"));
                String uuid = AnlyStringUtils.valueOf(newMap.get(Subnet.RES_INS_ID.getAnlyField()));
                setValueByNeedProcessMap(uuid, Subnet.COMMON_UUID.getAnlyField(), commUuid, needProcessUpdMap);
            }
        });
        LOG.warn("processSrcAnlyCommonUuid  needProcessUpdMap {}", JsonUtil.toJson(needProcessUpdMap));
    }


    /**
     * handler node add.
     *
     * @param srcResType type of resource
     * @param srcKeyValueMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResAdd(InvResType srcResType, List<Map<String, Object>> srcKeyValueMaps) {
        // Add path. New subnet rows (RSS subnet type here, not the common type used by update) are
        // keyed by uuid. They are enriched with parent id, area, domainType and isMonitored, and
        // then returned as add data. NE additions also produce new NE-subnet relation models.
        // RadioLink and IFPort additions recompute isMonitored for every subnet with status "0".
        LOG.warn("enter SubnetChgHandler handleResAdd. ResType={}! srcKeyValueMaps size= {}! srcKeyValueMaps={}!",
                srcResType.getResType(), srcKeyValueMaps.size(), JsonUtil.toJson(srcKeyValueMaps));
        if (srcKeyValueMaps.isEmpty()) {
            return new ResChgResult();
        }
        ResChgResult resChgResult = new ResChgResult();
        if (Objects.equals(srcResType, RssResType.SUBNET.getResType())) {
            ConvertContext context = new ConvertContext(srcResType, EnumChangeType.ADD, srcKeyValueMaps, this.getResType());
            Map<String, Map<String, Object>> needProcessAddMap = buildNeedProcessMap(context.getSrcKeyValueMaps(),
                    Subnet.UUID.getAnlyField());
            // 填充parentSubnetId
            processParentSubnetId(needProcessAddMap);

            // 填充area信息
            processAreaByAdd(resChgResult, needProcessAddMap);
            // A separate set of small maps keyed by uuid. The domainType written during
            // propagation goes there under the plain key "domainType", not into the outgoing rows.
            Map<String, Map<String, Object>> subClone = buildSubClonByAdd(needProcessAddMap);

            // 填充DomainType、isMonitored信息
            processDomainTypeAndIsmonitored(needProcessAddMap, subClone);
            // Replaces any add data that processAreaByAdd stored when the inventory query came
            // back empty, so the result always holds the fully enriched batch.
            resChgResult.setAddDatas(new ArrayList<>(needProcessAddMap.values()));
            LOG.warn("exit SubnetChgHandler handleResAdd. resChgResult AddDatas size={}! AddDatas={}",
                    resChgResult.getAddDatas().size(), JsonUtil.toJson(resChgResult.getAddDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, CommonResType.NE.getResType())) {
            if (CollectionUtils.isEmpty(srcKeyValueMaps)) {
                LOG.warn("srcKeyValueMaps is empty");
                return new ResChgResult();
            }
            // With ADD, processNeRelationSubnet also emits relation models for the new NEs, and
            // the update rows use unprefixed keys.
            updateSubnetByDomainTypeChanges(resChgResult, EnumChangeType.ADD, srcKeyValueMaps);
            LOG.warn("exit SubnetChgHandler handleResAdd process ne branch."
                            + "resChgResult size={}! UpdateDatas={}!",
                    resChgResult.getUpdateDatas().size(), JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, RtnResType.RADIO_LINK.getResType())) {
            updateSubnetByMonitorChanges(resChgResult, EnumChangeType.ADD);
            LOG.warn("exit SubnetChgHandler handleResAdd process RadioLink branch."
                            + "resChgResult size={}! UpdateDatas={}!",
                    resChgResult.getUpdateDatas().size(), JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        } else if (Objects.equals(srcResType, RtnResType.IF_PORT.getResType())) {
            updateSubnetByMonitorChanges(resChgResult, EnumChangeType.ADD);
            LOG.warn("exit SubnetChgHandler handleResAdd process IFPort branch."
                            + "resChgResult size={}! UpdateDatas={}!",
                    resChgResult.getUpdateDatas().size(), JsonUtil.toJson(resChgResult.getUpdateDatas()));
            return resChgResult;
        }
        return new ResChgResult();
    }

    /**
     * Collects the non-blank commonuuids of the given subnets, queries their NeLocatedInSubnet
     * relations in pages, and returns a map from NE commonuuid to subnet commonuuid.
     */
    private Map<String, Object> getNeCommonUuidMap(Map<String, Map<String, Object>> subClone) {
        // 建立查询库存的commonUuIds集合
        Set<String> idMapping = new HashSet<>(0);
        subClone.values().forEach(subnetMap -> {
            processUuidSets(idMapping, subnetMap, "commonuuid");
        });
        // 查询库存NeLocatedInSubnet关联关系,过滤source_Instance_id为NeCommonUUid,targetInstanceId为SubnetcommonUuId
        List<Map<String, Object>> subnetRelationList = getSubnetRelationMap(idMapping);
        // 建立NeCommonUuIds集合,用于查询NE库存
        return buildNeCommonUuIdMap(subnetRelationList);
    }

    /**
     * Keys the result by source id (NE commonuuid) with the target id (subnet commonuuid) as
     * value. Rows that lack either id are logged and skipped. If one NE appears in several
     * relations, the last one read wins, so each NE maps to at most one subnet.
     */
    private Map<String, Object> buildNeCommonUuIdMap(List<Map<String, Object>> subnetRelationList) {
        Map<String, Object> subnetRelationMap = Maps.newHashMap();
        subnetRelationList.forEach(map -> {
            if (AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(map.get(SOURCE_INSTANCE_ID)))
                    || AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(map.get(TARGET_INSTANCE_ID)))) {
                LOG.error("relationResult map {}", JsonUtil.toJson(map));
                return;
            }
            subnetRelationMap.put(AnlyStringUtils.valueOf(map.get(SOURCE_INSTANCE_ID)), map.get(TARGET_INSTANCE_ID));
        });
        return subnetRelationMap;
    }

    /**
     * Builds a fresh map per subnet holding uuid, commonuuid and parentSubnetID under plain keys.
     * ConcurrentHashMap rejects null values, so uuid and commonuuid must be non-null. The parent
     * id is copied only when present and non-null, because processParentSubnetId may have set it
     * to null.
     */
    private Map<String, Map<String, Object>> buildSubClonByAdd(Map<String, Map<String, Object>> needProcessAddMap) {
        Map<String, Map<String, Object>> subClone = new ConcurrentHashMap<>(0);
        needProcessAddMap.values().forEach(value -> {
            Map<String, Object> subCloneMap = new ConcurrentHashMap<>(0);
            subCloneMap.put("uuid", value.get(Subnet.UUID.getAnlyField()));
            subCloneMap.put("commonuuid", value.get(Subnet.COMMON_UUID.getAnlyField()));
            if (value.containsKey(Subnet.PARENT_SUBNET_ID.getAnlyField())
                    && !Objects.isNull(value.get(Subnet.PARENT_SUBNET_ID.getAnlyField()))) {
                subCloneMap.put(PARENT_SUBNET_ID, value.get(Subnet.PARENT_SUBNET_ID.getAnlyField()));
            }
            subClone.put(AnlyStringUtils.valueOf(value.get(Subnet.UUID.getAnlyField())), subCloneMap);
        });
        LOG.warn("buildSubClone subClone={}", JsonUtil.toJson(subClone));
        return subClone;
    }

    /**
     * Indexes the rows by the string form of the given field. The row maps are stored as they are,
     * not copied, so edits made through the result change the source rows, and a duplicate key
     * keeps only the last row.
     */
    private Map<String, Map<String, Object>> buildNeedProcessMap(Collection<Map<String, Object>> srcKeyValueMaps,
                                                                 String subnetUuid) {
        Map<String, Map<String, Object>> needProcessAddMap = new ConcurrentHashMap<>(0);
        srcKeyValueMaps.forEach(map -> needProcessAddMap.put(AnlyStringUtils.valueOf(map.get(subnetUuid)), map));
        return needProcessAddMap;
    }

    /**
     * Loads everything the per-subnet check needs in one pass. RadioLinks are queried by a-end and
     * by z-end device id, for the uuids of all NEs found, and IFPorts are queried for every
     * interface id on those links; all of this is held in a SubnetInvModel. Each subnet in
     * subClone is then checked. When isMonitorDefault is set, each subnet first gets the default
     * value. Root subnets, subnets without commonuuid and subnets without related NE inventory are
     * then skipped, and the rest go to leafSubnetProcessIsMonitored.
     */
    private void processIsMonitored(Boolean isMonitorDefault, Map<String, Map<String, Object>> subClone,
                                    Map<String, Map<String, Object>> needProcessMap,
                                    Map<String, Set<String>> subnetKeyNeIdsMap,
                                    Map<String, Map<String, Object>> invNesMap) {
        Set<String> neuuids = new HashSet<String>();
        for (Map.Entry<String, Map<String, Object>> entry : invNesMap.entrySet()) {
            // getOrDefault only covers an absent "uuid" key; a NE row that is in the map but has
            // no uuid adds "" to the set.
            neuuids.add(entry.getValue().getOrDefault("uuid", EMPTY_STR).toString());
        }
        Map<String, Map<String, Object>> invNeRadioLinkMapByAEndDeviceID = RssQryUtil.queryByIds(RADIO_LINK, neuuids, A_END_DEVICE_ID, Arrays.asList("uuid", A_END_DEVICE_ID, A_END_INTERFACE_ID, Z_END_INTERFACE_ID));
        Map<String, Map<String, Object>> invNeRadioLinkMapByZEndDeviceID = RssQryUtil.queryByIds(RADIO_LINK, neuuids, Z_END_DEVICE_ID, Arrays.asList("uuid", Z_END_DEVICE_ID, A_END_INTERFACE_ID, Z_END_INTERFACE_ID));
        Set<String> ifPortUuIds = new HashSet<String>();

        // 遍历radiolink,通过aEndDeviceID查出的radiolinkMap,填充ifPortUuIds集合
        invNeRadioLinkMapByAEndDeviceID.values().forEach(map -> {
            processUuidSets(ifPortUuIds, map, A_END_INTERFACE_ID);
            processUuidSets(ifPortUuIds, map, Z_END_INTERFACE_ID);
        });

        // 遍历radiolink,通过zEndDeviceID查询出来的radiolinkMap,填充ifPortUuIds集合
        invNeRadioLinkMapByZEndDeviceID.values().forEach(map -> {
            processUuidSets(ifPortUuIds, map, A_END_INTERFACE_ID);
            processUuidSets(ifPortUuIds, map, Z_END_INTERFACE_ID);
        });
        SubnetInvModel invModel = new SubnetInvModel(invNeRadioLinkMapByAEndDeviceID, invNeRadioLinkMapByZEndDeviceID,
                queryIfPort(ifPortUuIds));
        subClone.values().forEach(data -> {
            String subnetUuid = AnlyStringUtils.valueOf(data.get("uuid"));
            if (isMonitorDefault) {
                isMonitoredDefaultValue(data, subnetUuid, needProcessMap);
            }
            if (data.get("commonuuid") == null
                    || isRootSubnet(AnlyStringUtils.valueOf(data.get(PARENT_SUBNET_ID)), subnetUuid)) {
                LOG.warn("Subnet uuIds {} commonUuid is empty or is rootSubnet, data={}",
                        subnetUuid, JsonUtil.toJson(data));
                return;
            }
            String idMapping = AnlyStringUtils.valueOf(data.get("commonuuid"));
            if (!subnetKeyNeIdsMap.containsKey(idMapping)) {
                LOG.info("Subnet commonUuIds {} Related neCommonUuidMap has no inventory!", idMapping);
                return;
            }
            Set<String> neCommonUuIds = subnetKeyNeIdsMap.get(AnlyStringUtils.valueOf(idMapping));
            // Keeps only the NE inventory rows whose commonuuid belongs to this subnet's NE set
            // from the relation table.
            Map<String, Map<String, Object>> invNeMap = invNesMap.entrySet()
                    .stream()
                    .filter(entry -> neCommonUuIds.contains(AnlyStringUtils.valueOf(entry.getValue()
                            .get("commonuuid"))))
                    .collect(
                            Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            if (AnlyMapUtils.isEmpty(invNeMap)) {
                return;
            }
            leafSubnetProcessIsMonitored(subnetUuid, invNeMap, needProcessMap, invModel);
        });
    }

    /**
     * Adds the value under key to the set only when its string form is not blank, so missing or
     * empty ids never reach a query.
     */
    private void processUuidSets(Set<String> sets, Map<String, Object> map, String key) {
        if (!AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(map.get(key)))) {
            sets.add(AnlyStringUtils.valueOf(map.get(key)));
        }
    }

    /**
     * Gathers the non-blank uuids of the subnet's NEs. RadioLinks whose a-end device is one of
     * them are tried first; only when none match are links matched by z-end device. Every path
     * ends by setting isMonitored to 1 for this subnet; the branches differ only in which
     * RadioLink and IFPort rows are examined.
     */
    private void leafSubnetProcessIsMonitored(String subnetUuid, Map<String, Map<String, Object>> invNeMap,
                                              Map<String, Map<String, Object>> needProcessMap, SubnetInvModel invModel) {
        Set<String> neUuIds = new HashSet<>(0);
        invNeMap.values().forEach(map -> {
            if (!AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(map.get("uuid")))) {
                neUuIds.add(AnlyStringUtils.valueOf(map.get("uuid")));
            }
        });
        if (CollectionUtils.isNotEmpty(neUuIds)) {
            Map<String, Map<String, Object>> invNeRadioLinkMapByAEndDeviceID = invModel.getInvNeRadioLinkMapByAEndDeviceID().entrySet()
                    .stream()
                    .filter(entry -> neUuIds.contains(AnlyStringUtils.valueOf(entry.getValue().get(A_END_DEVICE_ID))))
                    .collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue));
            if (!AnlyMapUtils.isEmpty(invNeRadioLinkMapByAEndDeviceID)) {
                radioLinkQueryIfPort(subnetUuid, invNeRadioLinkMapByAEndDeviceID, needProcessMap, invModel);
                return;
            }
            Map<String, Map<String, Object>> invNeRadioLinkMapByZEndDeviceID = invModel.getInvNeRadioLinkMapByZEndDeviceID().entrySet()
                    .stream()
                    .filter(entry -> neUuIds.contains(AnlyStringUtils.valueOf(entry.getValue().get(Z_END_DEVICE_ID))))
                    .collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue));
            if (!AnlyMapUtils.isEmpty(invNeRadioLinkMapByZEndDeviceID)) {
                radioLinkQueryIfPort(subnetUuid, invNeRadioLinkMapByZEndDeviceID, needProcessMap, invModel);
                return;
            }
        }
        setIsmonitoredValue(subnetUuid, 1, needProcessMap);

    }

    /**
     * Splits the links' interface ids into a-end and z-end sets. It checks the cached IFPort
     * entries whose map key is an a-end id for an ismonitored of 1. If none is found, it runs a
     * new IFPort query by the z-end ids, which does not use the cached map, and checks those. All
     * three outcomes write isMonitored 1.
     */
    private void radioLinkQueryIfPort(String subnetUuid, Map<String, Map<String, Object>> invNeRadioLinkMap,
                                      Map<String, Map<String, Object>> needProcessMap, SubnetInvModel invModel) {
        Set<String> aEndInterfaceIDSet = new HashSet<>();
        Set<String> zEndInterfaceIDSet = new HashSet<>();
        invNeRadioLinkMap.values().forEach(map -> {
            processUuidSets(aEndInterfaceIDSet, map, A_END_INTERFACE_ID);
            processUuidSets(zEndInterfaceIDSet, map, Z_END_INTERFACE_ID);
        });
        Map<String, Map<String, Object>> ifPortMapByAEndInterfaceID = invModel.getIfPortMap().entrySet()
                .stream()
                .filter(entry -> aEndInterfaceIDSet.contains(AnlyStringUtils.valueOf(entry.getKey())))
                .collect(Collectors.toMap(Map.Entry::getKey,
                        Map.Entry::getValue));
        if (!AnlyMapUtils.isEmpty(ifPortMapByAEndInterfaceID) && ifPortMapByAEndInterfaceID.values().stream()
                .anyMatch(map -> 1 == monitoredObjectConvertInt(map))) {
            setIsmonitoredValue(subnetUuid, 1, needProcessMap);
            return;
        }
        Map<String, Map<String, Object>> iFPortMapByZEndInterfaceID = queryIfPort(zEndInterfaceIDSet);
        if (!AnlyMapUtils.isEmpty(iFPortMapByZEndInterfaceID) && iFPortMapByZEndInterfaceID.values().stream()
                .anyMatch(map -> 1 == monitoredObjectConvertInt(map))) {
            setIsmonitoredValue(subnetUuid, 1, needProcessMap);
            return;
        }

        setIsmonitoredValue(subnetUuid, 1, needProcessMap);
    }

    /**
     * Reads ismonitored as an int, with a missing value giving "0" and therefore 0. A value that
     * is not numeric after trimming gives 1. Parsing uses the untrimmed text, so " 1" passes the
     * digit check but throws, and the catch returns 1; an overflowing value such as "99999999999"
     * also ends in the catch and returns 1.
     */
    private int monitoredObjectConvertInt(Map<String, Object> map) {
        String monitorString = Objects.toString(map.get("ismonitored"), DEFAULT_NOT_MONITOR);
        if (!StringUtils.isNumeric(monitorString.trim())) {
            LOG.error("monitoredObjectConvertInt failed. ifPort uuid={} monitorString={}", map.get("uuid"), monitorString);
            return 1;
        }
        try {
            return Integer.parseInt(monitorString);
        } catch (NumberFormatException ex) {
            LOG.error("convert isMonitored  ifPort uuid={} monitorString={}",
                    map.get("uuid"), monitorString);
            return 1;
        }
    }

    /**
     * Looks IFPort rows up by uuid and fetches only uuid, commonuuid and ismonitored, which is all
     * monitoredObjectConvertInt needs.
     */
    private Map<String, Map<String, Object>> queryIfPort(Set<String> uuids) {
        return RssQryUtil.queryByIds(IF_PORT, uuids, "uuid",
                Arrays.asList("uuid", "commonuuid", "ismonitored"));
    }

    /**
     * Writes isMonitored into the subnet's row through the int overload; it does nothing when the
     * subnet has no row in needProcessMap.
     */
    private void setIsmonitoredValue(String subnetUuid, int isMonitored,
                                     Map<String, Map<String, Object>> needProcessMap) {
        setValueByNeedProcessMap(subnetUuid, isMonitored, needProcessMap);
    }

    /**
     * Root and non-root subnets both receive 1 here, so with the default flag on, every subnet in
     * subClone that has a row in needProcessMap starts with isMonitored 1.
     */
    private void isMonitoredDefaultValue(Map<String, Object> data, String subnetUuid,
                                         Map<String, Map<String, Object>> needProcessMap) {
        LOG.warn("isMonitoredDefaultValue data={}", JsonUtil.toJson(data));
        if (isRootSubnet(AnlyStringUtils.valueOf(data.get(PARENT_SUBNET_ID)), subnetUuid)) {
            setIsmonitoredValue(subnetUuid, 1, needProcessMap);
        }
        if (!isRootSubnet(AnlyStringUtils.valueOf(data.get(PARENT_SUBNET_ID)), subnetUuid)) {
            setIsmonitoredValue(subnetUuid, 1, needProcessMap);
        }
        LOG.warn("isMonitoredDefaultValue needProcessMap={}", JsonUtil.toJson(needProcessMap));
    }

    /**
     * Pages the subnet commonuuids by PAGE_DEFAULT and queries NeLocatedInSubnet once per page.
     * The filter matches target ids in the page and target type "Subnet", and the rows from all
     * pages are appended into one list.
     */
    private List<Map<String, Object>> getSubnetRelationMap(Set<String> idMapping) {
        List<List<String>> pageList = ListUtil.getInstance().splitList(new ArrayList<>(idMapping), PAGE_DEFAULT);
        List<Map<String, Object>> subnetRelationList = Lists.newArrayList();
        pageList.forEach(page -> {
            LOG.warn("query NeLocatedInSubnet page {}", JsonUtil.toJson(page));
            // A new filter map per page; the page list itself is the filter value for the target
            // id.
            Map<String, Object> filterMap = new ConcurrentHashMap<>();
            filterMap.put(TARGET_INSTANCE_ID, page);
            filterMap.put(TARGET_INSTANCE_TYPE, SUBNET);
            List<Map<String, Object>> relationResult = RSSInvQueryUtil.getRelationFromRSS("NeLocatedInSubnet", filterMap);
            subnetRelationList.addAll(relationResult);
        });
        LOG.warn("query NeLocatedInSubnet subnetRelationList {}", JsonUtil.toJson(subnetRelationList));
        return subnetRelationList;
    }

    /**
     * Loads every subnet with status "0" together with its stored domainType and ismonitored, and
     * returns early with the result untouched when there are none. It fetches all NE relations for
     * those subnets, lets processNeRelationSubnet add relation models for the incoming NEs,
     * recomputes domainType and isMonitored, and emits one update row for each subnet that ends up
     * with either field.
     */
    private void updateSubnetByDomainTypeChanges(ResChgResult resChgResult, EnumChangeType changeType,
                                                 List<Map<String, Object>> srcKeyValueMaps) {
        Set<String> subnetStatus = Sets.newHashSet();
        subnetStatus.add(SUBNET_EFFECTIVE_STATUS);
        // 从数据库查出Subnet
        Map<String, Map<String, Object>> invSubnetMap = RssQryUtil.queryByIds(SUBNET, subnetStatus, "status",
                Arrays.asList("commonuuid", "uuid", "parentSubnetID",
                        "domainType", "ismonitored"));
        if (AnlyMapUtils.isEmpty(invSubnetMap)) {
            LOG.warn("updateSubnetByNe invSubnetMap is empty. can't update subnet data");
            return;
        }
        List<Map<String, Object>> subnetRelationAllList = getSubnetRelationAllList(invSubnetMap);
        // 处理新增的NE节点和subnet建立关系
        processNeRelationSubnet(resChgResult, srcKeyValueMaps, subnetRelationAllList, changeType, invSubnetMap);
        // Both maps are built from the same inventory row objects, so they share inner maps, and a
        // write through subClone during domain propagation is also seen in needProcessUpdMap.
        Map<String, Map<String, Object>> needProcessUpdMap = buildNeedProcessMap(invSubnetMap.values(), "uuid");
        Map<String, Map<String, Object>> subClone = buildNeedProcessMap(invSubnetMap.values(), "uuid");
        // Reuses the relation list fetched above instead of querying again, so this map matches
        // the relations handed to processNeRelationSubnet.
        Map<String, Object> neCommonUuidMap = buildNeCommonUuIdMap(subnetRelationAllList);
        Map<String, Map<String, Object>> invNesMap = RssQryUtil.queryByIds(RES_TYPE_NE, neCommonUuidMap.keySet(),
                "commonuuid", Arrays.asList("commonuuid", "uuid", "domainType"));
        Map<String, Set<String>> subnetKeyNeIdsMap = processNeCommonUuidMap(neCommonUuidMap);
        processDomainType(subClone, needProcessUpdMap, subnetKeyNeIdsMap, invNesMap);
        // isMonitored is recomputed without the default, so subnets that are skipped keep whatever
        // value inventory returned.
        processIsMonitored(false, subClone, needProcessUpdMap, subnetKeyNeIdsMap, invNesMap);
        LOG.warn("updateSubnetByDomainTypeChanges needProcessUpdMap={}", JsonUtil.toJson(needProcessUpdMap));
        // 更新
        String resType = EnumChangeType.UPDATE.equals(changeType) ? CommonResType.SUBNET.getResType().toString() : EMPTY_STR;
        List<Map<String, Object>> updateDatas = Lists.newArrayList();
        needProcessUpdMap.values().forEach(map -> {
            Map<String, Object> processMap = Maps.newHashMap();
            // domaintype
            processSubnetInfo(resType, map, processMap, Subnet.DOMAIN_TYPE.getAnlyField(),
                    "domainType");
            // ismonitored
            processSubnetInfo(resType, map, processMap, Subnet.IS_MONITORED.getAnlyField(),
                    "ismonitored");
            // A row is emitted only when it has domainType or isMonitored. commonuuid is added
            // under the same prefix so the consumer can find the subnet.
            if (!processMap.isEmpty()) {
                processMap.put(AnlyStringUtils.joinString(resType, "commonuuid"),
                        map.get("commonuuid"));
                updateDatas.add(processMap);
            }
        });
        resChgResult.setUpdateDatas(updateDatas);
    }

    /**
     * Maps each incoming NE's commonuuid to its uuid using the "ANLY.NE.*" fields and keeps the
     * relations whose source is one of those NEs. Those relation maps are annotated in place with
     * "neUuId" and with the "subUuId" of the subnet whose commonuuid equals the target id. Only
     * for ADD are they turned into relation models with the fixed SERVICETYPE and RELATION values.
     */
    private void processNeRelationSubnet(ResChgResult resChgResult, List<Map<String, Object>> srcKeyValueMaps,
                                         List<Map<String, Object>> subnetRelationAllList, EnumChangeType changeType,
                                         Map<String, Map<String, Object>> invSubnetMap) {
        Map<String, String> neCommonUuIdAndUuId = Maps.newHashMap();
        srcKeyValueMaps.forEach(map -> neCommonUuIdAndUuId.put(AnlyStringUtils.valueOf(map.get("ANLY.NE.commonuuid")),
                AnlyStringUtils.valueOf(map.get("ANLY.NE.uuid"))));
        List<Map<String, Object>> neRelSubnetList = Lists.newArrayList();
        subnetRelationAllList.forEach(map -> {
            // The relation maps belong to subnetRelationAllList, so the added keys stay on them;
            // buildNeCommonUuIdMap later reads only the source and target ids.
            if (neCommonUuIdAndUuId.containsKey(AnlyStringUtils.valueOf(map.get(SOURCE_INSTANCE_ID)))) {
                map.put("neUuId", neCommonUuIdAndUuId.get(AnlyStringUtils.valueOf(map.get(SOURCE_INSTANCE_ID))));
                neRelSubnetList.add(map);
            }
        });
        neRelSubnetList.forEach(map -> {
            invSubnetMap.values().forEach(subInvMap -> {
                // A match needs the inventory commonuuid to be a String with equal text, since a
                // String is compared with an Object here.
                if (AnlyStringUtils.valueOf(map.get(TARGET_INSTANCE_ID)).equals(subInvMap.get("commonuuid"))) {
                    map.put("subUuId", subInvMap.get("uuid"));
                }
            });
        });
        if (EnumChangeType.ADD.equals(changeType) && CollectionUtils.isNotEmpty(neRelSubnetList)) {
            List<InvRelationModel> relationModelList = Lists.newArrayList();
            neRelSubnetList.forEach(map -> {
                Map<String, Object> relationMap = Maps.newHashMap();
                relationMap.put("SERVICETYPE", "servicetype");
                relationMap.put("RELATION", "aggregation");
                relationMap.put("SRC_UUID", map.get("neUuId"));
                relationMap.put("DST_UUID", map.get("subUuId"));
                relationMap.put("SRCRESID", map.get(SOURCE_INSTANCE_ID));
                relationMap.put("DSTRESID", map.get(TARGET_INSTANCE_ID));
                relationMap.put("DST_RESTYPE", CommonResType.NE.getResTypeName());
                relationModelList.add(InvRelationModel.buildFromCsv(relationMap));
            });
            resChgResult.setAddRelDatas(relationModelList);
        }
    }

    /**
     * Collects the non-blank commonuuids of all loaded subnets and fetches their relations through
     * the same paged query.
     */
    private List<Map<String, Object>> getSubnetRelationAllList(Map<String, Map<String, Object>> invSubnetMap) {
        Set<String> idMapping = Sets.newHashSet();
        invSubnetMap.values().forEach(subnetMap -> processUuidSets(idMapping, subnetMap, "commonuuid"));
        return getSubnetRelationMap(idMapping);
    }

    /**
     * Same flow as updateSubnetByDomainTypeChanges, but for isMonitored alone. It loads subnets
     * with status "0", fetches their relations again through getNeCommonUuidMap, recomputes
     * isMonitored with no default, and emits rows carrying ismonitored and commonuuid. On UPDATE
     * the key prefix comes from the RSS subnet type.
     */
    private void updateSubnetByMonitorChanges(ResChgResult resChgResult, EnumChangeType changeType) {
        Set<String> subnetStatus = new HashSet<>(0);
        subnetStatus.add(SUBNET_EFFECTIVE_STATUS);
        // 从数据库查出有效状态的Subnet
        Map<String, Map<String, Object>> invSubnetMap = RssQryUtil.queryByIds(SUBNET, subnetStatus, "status",
                Arrays.asList("commonuuid", "uuid", "parentSubnetID",
                        "ismonitored"));
        if (AnlyMapUtils.isEmpty(invSubnetMap)) {
            LOG.warn("updateSubnetByNe invSubnetMap is empty. can't update subnet data");
            return;
        }
        // needProcessUpdMap and subClone share the same inventory row objects, just as in the
        // domain-type path.
        Map<String, Map<String, Object>> needProcessUpdMap = buildNeedProcessMap(invSubnetMap.values(), "uuid");
        Map<String, Map<String, Object>> subClone = buildNeedProcessMap(invSubnetMap.values(), "uuid");
        Map<String, Object> neCommonUuidMap = getNeCommonUuidMap(subClone);
        Map<String, Map<String, Object>> invNesMap = RssQryUtil.queryByIds(RES_TYPE_NE, neCommonUuidMap.keySet(),
                "commonuuid", Arrays.asList("commonuuid", "uuid", "domainType"));
        Map<String, Set<String>> subnetKeyNeIdsMap = processNeCommonUuidMap(neCommonUuidMap);
        processIsMonitored(false, subClone, needProcessUpdMap, subnetKeyNeIdsMap, invNesMap);
        LOG.warn("updateSubnetByMonitorChanges needProcessUpdMap={}", JsonUtil.toJson(needProcessUpdMap));
        // 更新
        String resType = EnumChangeType.UPDATE.equals(changeType) ? RssResType.SUBNET.getResType().toString() : EMPTY_STR;
        List<Map<String, Object>> updateDatas = Lists.newArrayList();
        needProcessUpdMap.values().forEach(map -> {
            Map<String, Object> processMap = Maps.newHashMap();
            // ismonitored
            processSubnetInfo(resType, map, processMap, Subnet.IS_MONITORED.getAnlyField(),
                    "ismonitored");
            if (!processMap.isEmpty()) {
                processMap.put(AnlyStringUtils.joinString(resType, "commonuuid"),
                        map.get("commonuuid"));
                updateDatas.add(processMap);
            }
        });
        resChgResult.setUpdateDatas(updateDatas);
    }

    /**
     * Copies the value whenever the key exists, even if the value is null; processMap is a
     * HashMap, so a null value is allowed.
     */
    private void processSubnetInfo(String resType, Map<String, Object> map, Map<String, Object> processMap, String key,
                                   String suffix) {
        if (map.containsKey(key)) {
            processMap.put(AnlyStringUtils.joinString(resType, suffix), map.get(key));
        }
    }

    /**
     * Every subnet in subClone goes through buildLeafSubnet. That records the roots and gives each
     * non-root subnet with related NE domains its merged domainType, listing it as a leaf. The
     * domain of each leaf is then carried up its parent chain by fillParentDomainType, which stops
     * at a root.
     */
    private void processDomainType(Map<String, Map<String, Object>> subClone,
                                   Map<String, Map<String, Object>> needProcessMap,
                                   Map<String, Set<String>> subnetKeyNeIdsMap,
                                   Map<String, Map<String, Object>> invNesMap) {
        if (AnlyMapUtils.isEmpty(subClone)) {
            LOG.warn("Subnet is empty! No need to set domain type for Subnet!");
            return;
        }
        LOG.warn("subClone {}", JsonUtil.toJson(subClone));
        List<String> leafSubnet = Lists.newArrayList();
        Set<String> rootSubnet = new HashSet<>();
        subClone.values().forEach(subnetMap -> buildLeafSubnet(leafSubnet, rootSubnet, subnetMap, subnetKeyNeIdsMap,
                invNesMap));
        LOG.warn("processDomainType buildLeafSubnet subClone={}", JsonUtil.toJson(subClone));
        LOG.warn("processDomainType buildLeafSubnet leafSubnet={}", JsonUtil.toJson(leafSubnet));
        if (CollectionUtils.isNotEmpty(leafSubnet)) {
            for (String leafSubnetId : leafSubnet) {
                // Every listed leaf had a non-empty domainType stored by joinDomian, so this
                // lookup is not null for entries of leafSubnet.
                String domain = Objects.toString(subClone.get(leafSubnetId).get("domainType"));
                if (AnlyStringUtils.isBlank(domain)) {
                    continue;
                }
                fillParentDomainType(subClone, leafSubnetId, domain, rootSubnet, needProcessMap);
            }
        }
        LOG.warn("processDomainType needProcessMap={}", JsonUtil.toJson(needProcessMap));
    }

    /**
     * Inverts NE commonuuid → subnet commonuuid into subnet commonuuid → NE set by rescanning the
     * whole map for each entry, which costs n² steps. Example: {n1:s1, n2:s1, n3:s2} gives
     * {s1:{n1,n2}, s2:{n3}}. The set for s1 is rebuilt once per NE of s1, and the last build,
     * which has the same content, is the one kept.
     */
    private Map<String, Set<String>> processNeCommonUuidMap(Map<String, Object> neCommonUuidMap) {
        Map<String, Set<String>> subnetKeyNeIdsMap = Maps.newHashMap();
        neCommonUuidMap.forEach((sourceInstanceId, targetInstanceId) -> {
            Set<String> neIds = new HashSet<>();
            neCommonUuidMap.forEach((neCommonUuid, subnetCommonUuid) -> {
                if (targetInstanceId.equals(subnetCommonUuid)) {
                    neIds.add(AnlyStringUtils.valueOf(neCommonUuid));
                    subnetKeyNeIdsMap.put(AnlyStringUtils.valueOf(targetInstanceId), neIds);
                }
            });
        });
        return subnetKeyNeIdsMap;
    }

    /**
     * A root subnet, whose parent is empty or itself, is only recorded in rootSubnet. A subnet
     * without entries in the relation table is skipped. Otherwise the NE rows whose commonuuid
     * lies in the subnet's set are collected and their domains merged by joinDomian.
     */
    private void buildLeafSubnet(List<String> leafSubnet, Set<String> rootSubnet, Map<String, Object> subnetMap,
                                 Map<String, Set<String>> subnetKeyNeIdsMap, Map<String, Map<String, Object>> invNesMap) {
        String parentId = AnlyStringUtils.valueOf(subnetMap.get(PARENT_SUBNET_ID));
        String subnetUuid = AnlyStringUtils.valueOf(subnetMap.get("uuid"));
        LOG.warn("buildLeafSubnet parentId {} subnetUuid{}", parentId, subnetUuid);
        if (isRootSubnet(parentId, subnetUuid)) {
            LOG.warn("Found root subnet {}", subnetUuid);
            rootSubnet.add(subnetUuid);
            return;
        }
        if (!subnetKeyNeIdsMap.containsKey(AnlyStringUtils.valueOf(subnetMap.get("commonuuid")))) {
            LOG.warn("Subnet uuids {} Related neCommonUuidMap {} has no inventory!",
                    subnetMap.get("commonuuid"),
                    JsonUtil.toJson(subnetKeyNeIdsMap));
            return;
        }
        Set<String> neCommonUuIds = subnetKeyNeIdsMap.get(AnlyStringUtils.valueOf(subnetMap.get("commonuuid")));
        // 该subnet的下挂的ne列表
        List<Map<String, Object>> neList = Lists.newArrayList();
        invNesMap.values().forEach(map -> {
            if (neCommonUuIds.contains(AnlyStringUtils.valueOf(map.get("commonuuid")))) {
                neList.add(map);
            }
        });
        LOG.warn("Current subnet is {} and relevant ne number is {}", subnetUuid, neList.size());
        // 以NE的DomainType作为Subnet的DomainType
        joinDomian(leafSubnet, subnetMap, neList, subnetUuid);
    }

    /**
     * Merges the non-blank domainTypes of the NEs in list order. For NEs with "A", "B", "A": first
     * "A", then mergeDomain("A","B") = "[B,A]", then mergeDomain("[B,A]","A") = "[A,B]". A
     * non-empty result replaces the subnet's domainType in subClone and marks the subnet as a
     * leaf; when every NE lacks a domain, nothing is written.
     */
    private void joinDomian(List<String> leafSubnet, Map<String, Object> subnetMap, List<Map<String, Object>> neList,
                            String subnetUuid) {
        String domain = EMPTY_STR;
        for (Map<String, Object> neMap : neList) {
            if (AnlyMapUtils.isEmpty(neMap)) {
                LOG.warn("NE {} has no inventory!", neMap);
                continue;
            }
            String neDomain = AnlyStringUtils.valueOf(neMap.get("domainType"));
            Object neUuid = neMap.get("uuid");
            if (AnlyStringUtils.isBlank(neDomain)) {
                LOG.warn("Subnet uuid {} Related ANLY neUuid {} has no domain type!", subnetUuid, neUuid);
                continue;
            }
            if (!StringUtils.isEmpty(domain)) {
                domain = mergeDomain(domain, neDomain);
            } else {
                domain = neDomain;
            }
        }
        LOG.warn("joinDomian subnetUuid={}! domain={}!", subnetUuid, domain);
        if (!StringUtils.isEmpty(domain)) {
            subnetMap.put("domainType", domain);
            leafSubnet.add(subnetUuid);
        }
    }

    /**
     * Merges the incoming domain into this subnet's current domainType and stores it under the
     * plain key in subClone and the Subnet DOMAIN_TYPE field in needProcessMap. It then recurses
     * to the parent. It stops when the parent id is blank, when the parent is a root (so roots get
     * no domain this way), or when the subnet has no entry in subClone. Example: leaf L "[A,B]"
     * with parent P, whose parent R is a root, gives P "[A,B]"; a second leaf with "C" then merges
     * into "[C,A,B]" on P.
     */
    private void fillParentDomainType(Map<String, Map<String, Object>> subClone, String subnetId, String domain,
                                      Set<String> rootSubnetSet, Map<String, Map<String, Object>> needProcessMap) {
        LOG.warn("start to fill {}'s domain, input domain is {}", subnetId, domain);
        if (AnlyMapUtils.isEmpty(subClone.get(subnetId))) {
            LOG.warn("fillParentDomainType mapClone key {} is null!", subnetId);
            return;
        }
        String subnetDomain = EMPTY_STR;
        if (!AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(subClone.get(subnetId).get("domainType")))) {
            subnetDomain = AnlyStringUtils.valueOf(subClone.get(subnetId).get("domainType"));
        }
        if (AnlyStringUtils.isBlank(subnetDomain)) {
            subnetDomain = domain;
        } else {
            subnetDomain = mergeDomain(subnetDomain, domain);
        }
        // put last result
        setValueByNeedProcessMap(subnetId, "domainType", subnetDomain, subClone);
        setValueByNeedProcessMap(subnetId, Subnet.DOMAIN_TYPE.getAnlyField(), subnetDomain, needProcessMap);
        LOG.warn("Subnet {}'s domain is {}", subnetId, subnetDomain);

        String parentSubnetId = AnlyStringUtils.valueOf(subClone.get(subnetId).get(PARENT_SUBNET_ID));
        if (AnlyStringUtils.isBlank(parentSubnetId) || rootSubnetSet.contains(parentSubnetId)) {
            LOG.warn("Top Subnet is reached!");
            return;
        }
        fillParentDomainType(subClone, parentSubnetId, subnetDomain, rootSubnetSet, needProcessMap);
    }

    /**
     * merge domain.
     *
     * @param domain1 the first domain
     * @param domain2 the second domain
     * @return combine result for the domain1 and domain2
     */
    public String mergeDomain(String domain1, String domain2) {
        LOG.warn("mergeDomain domain1={},domain2={}", domain1, domain2);
        if (AnlyStringUtils.isBlank(domain1) && AnlyStringUtils.isBlank(domain2)) {
            return EMPTY_STR;
        }
        if (judgeParam(domain1, domain2) || judgeParam(domain2, domain1) || domain1.equals(domain2)) {
            return AnlyStringUtils.isBlank(domain1) ? domain2 : domain1;
        }

        String newDomain1 = domain1.replace(OPEN_BRACKET, EMPTY_STR).replace(CLOSE_BRACKET, EMPTY_STR);
        String newDomain2 = domain2.replace(OPEN_BRACKET, EMPTY_STR).replace(CLOSE_BRACKET, EMPTY_STR);
        String[] domainArray1 = newDomain1.split(DOMAIN_TYPE_SPLITER);
        StringBuilder mergeDomainBuilder = new StringBuilder(OPEN_BRACKET);
        mergeDomainBuilder.append(newDomain2);
        for (String domainInArray1 : domainArray1) {
            if (mergeDomainBuilder.indexOf(domainInArray1) < 0) {
                mergeDomainBuilder.append(DOMAIN_TYPE_SPLITER).append(domainInArray1);
            }
        }
        mergeDomainBuilder.append(CLOSE_BRACKET);
        LOG.warn("mergeDomain mergeDomainBuilder={}", mergeDomainBuilder.toString());
        return mergeDomainBuilder.toString();
    }

    /**
     * True when the first argument is blank and the second is not; mergeDomain calls it both ways
     * to catch a single blank side.
     */
    private boolean judgeParam(String paramEmpty, String paramNotEmpty) {
        return AnlyStringUtils.isBlank(paramEmpty) && !AnlyStringUtils.isBlank(paramNotEmpty);
    }

    /**
     * Requires each row to carry the RSS native id and parent native id, since equals is called on
     * them. A subnet whose parent native id equals its own native id gets its own uuid as parent,
     * which isRootSubnet treats as a root. Otherwise the batch is scanned for the row whose native
     * id matches, and that row's uuid becomes the parent; if several rows match, the last one
     * scanned wins. When no row matches, the parent field is set to null.
     */
    private void processParentSubnetId(Map<String, Map<String, Object>> needProcessAddMap) {
        Map<String, Map<String, Object>> map = getCloneMap(needProcessAddMap);
        map.values().forEach(newMap -> {
            //subnet节点的父亲ID和自身ID相同
            if (newMap.get(RSS_SUBNET_NATIVE_ID).equals(newMap.get(RSS_SUBNET_PARENT_NATIVE_ID))) {
                Object uuid = newMap.get(Subnet.UUID.getAnlyField());
                setValueByNeedProcessAddMap(AnlyStringUtils.valueOf(uuid), Subnet.PARENT_SUBNET_ID.getAnlyField(),
                        AnlyStringUtils.valueOf(uuid), needProcessAddMap);

            } else {
                // 父节点不是自身,在本批数据中查找父节点
                AtomicBoolean isFound = new AtomicBoolean(false);
                map.values().forEach(compareMap -> {
                    if (newMap.get(RSS_SUBNET_PARENT_NATIVE_ID).equals(compareMap.get(RSS_SUBNET_NATIVE_ID))) {
                        isFound.set(true);
                        Object srcuuid = compareMap.get(Subnet.UUID.getAnlyField());
                        Object dstuuid = newMap.get(Subnet.UUID.getAnlyField());
                        setValueByNeedProcessAddMap(AnlyStringUtils.valueOf(dstuuid),
                                Subnet.PARENT_SUBNET_ID.getAnlyField(), AnlyStringUtils.valueOf(srcuuid),
                                needProcessAddMap);
                    }
                });
                //parentSubnetId未匹配到,设置为null
                if (!isFound.get()) {
                    Object uuid = newMap.get(Subnet.UUID.getAnlyField());
                    Map<String, Object> itemMap = needProcessAddMap.get(AnlyStringUtils.valueOf(uuid));
                    if (MapUtils.isNotEmpty(itemMap)) {
                        LOG.warn("processParentSubnetId: not matched any other nativeID by parentSubnetId({}),uuid:({})",
                                newMap.get(RSS_SUBNET_PARENT_NATIVE_ID),
                                newMap.get(Subnet.UUID.getAnlyField()));
                        itemMap.put(Subnet.PARENT_SUBNET_ID.getAnlyField(), null);
                    } else {
                        LOG.warn("processParentSubnetId: cannot get item from needProcessAddMap by uuid({})",
                                newMap.get(Subnet.UUID.getAnlyField()));
                    }
                }
            }

        });
        LOG.warn("processParentSubnetId  needProcessAddMap {}", JsonUtil.toJson(needProcessAddMap));
    }

    private Map<String, Map<String, Object>> getCloneMap(Map<String, Map<String, Object>> needProcessMap) {
        Map<String, Map<String, Object>> map = new ConcurrentHashMap<>(0);
        map.putAll(needProcessMap);
        return map;
    }

    /**
     * Skips the write when the row is missing or empty, or when the value is blank, so blank areas
     * or ids never overwrite existing values. The re-put stores the same map object again.
     */
    private void setValueByNeedProcessAddMap(String key, String mapKey, String mapValue,
                                             Map<String, Map<String, Object>> needProcessAddMap) {
        LOG.warn("setValueByNeedProcessAddMap key: {}! mapKey {}! mapValue {}!", key, mapKey, mapValue);
        Map<String, Object> map = needProcessAddMap.get(key);
        if (AnlyMapUtils.isEmpty(map) || StringUtils.isBlank(mapValue)) {
            LOG.error("setValueByNeedProcessAddMap needProcessAddMap key {} is not exist or mapValue is empty", key);
            return;
        }
        map.put(mapKey, mapValue);
        needProcessAddMap.put(key, map);
    }

    /**
     * Unlike the add variant, this writes blank values too; it only skips keys that have no row.
     */
    private void setValueByNeedProcessMap(String key, String mapKey, String mapValue,
                                          Map<String, Map<String, Object>> needProcessMap) {
        LOG.warn("setValueByNeedProcessMap key: {}! mapKey {}! mapValue {}!", key, mapKey, mapValue);
        Map<String, Object> map = needProcessMap.get(key);
        if (AnlyMapUtils.isEmpty(map)) {
            LOG.error("setValueByNeedProcessMap needProcessMap key {} is not exist", key);
            return;
        }
        map.put(mapKey, mapValue);
        needProcessMap.put(key, map);
    }

    /**
     * Always writes to the Subnet IS_MONITORED field, so callers pass only the int value.
     */
    private void setValueByNeedProcessMap(String key, int mapValue,
                                          Map<String, Map<String, Object>> needProcessMap) {
        LOG.warn("setValueByNeedProcessMap key: {}! mapKey {}! mapValue {}!",
                key, Subnet.IS_MONITORED.getAnlyField(), mapValue);
        Map<String, Object> map = needProcessMap.get(key);
        if (AnlyMapUtils.isEmpty(map)) {
            LOG.error("setValueByNeedProcessMap needProcessMap key {} is not exist", key);
            return;
        }
        map.put(Subnet.IS_MONITORED.getAnlyField(), mapValue);
        needProcessMap.put(key, map);
    }


    /**
     * processSrcKeyValueMapsByUpd leaves the single key "0" in idMapping, so the query loads every
     * subnet whose status is "0". For each inventory row whose uuid matches a batch key, a copy
     * with the batch's area1 and area2 replaces it in invDataMap. A subnet tree is built from all
     * of invDataMap, and fillAreaInfo then writes each parent's area into the child rows that are
     * in the batch.
     */
    private void processAreaByUpd(Map<String, Map<String, Object>> needProcessUpdMap) {
        // 查出库存
        // 组树填充area也填充inv库存然后进行update
        Map<String, Map<String, Object>> idMapping = new ConcurrentHashMap<>(0);
        Map<String, Map<String, Object>> cloneMap = getCloneMap(needProcessUpdMap);
        processSrcKeyValueMapsByUpd(cloneMap, idMapping);
        Map<String, Map<String, Object>> invDataMap = RssQryUtil.queryByIds(SUBNET, idMapping.keySet(),
                "status", Arrays.asList("commonuuid", "uuid",
                        PARENT_SUBNET_ID, "area1", "area2",
                        "area3"));
        if (AnlyMapUtils.isEmpty(invDataMap)) {
            LOG.warn("method processAreaByUpd invDataMap is Empty. Cannot be modified");
        } else {
            // Iteration goes over this copy while invDataMap itself receives the replaced rows.
            Map<String, Map<String, Object>> compareInvMap = new ConcurrentHashMap<>(0);
            compareInvMap.putAll(invDataMap);
            cloneMap.forEach((key, value) -> compareInvMap.forEach((invKey, invValue) -> {
                if (key.equals(AnlyStringUtils.valueOf(invValue.get("uuid")))) {
                    Map<String, Object> map = new ConcurrentHashMap<>(0);
                    map.putAll(invValue);
                    map.put("area1", value.get(Subnet.AREA1.getAnlyField()));
                    map.put("area2", value.get(Subnet.AREA2.getAnlyField()));
                    invDataMap.put(invKey, map);
                }
            }));
            LOG.warn("invDataMap={}", JsonUtil.toJson(invDataMap));
            List<SubnetTreeNode> topTreeNodes = Lists.newArrayList();
            SubnetTreeNodeBuilder.buildSubnetTree(invDataMap, topTreeNodes);
            LOG.warn("processAreaByUpd topTreeNodes={}", JsonUtil.toJson(topTreeNodes));
            for (SubnetTreeNode node : topTreeNodes) {
                fillAreaInfo(node, invDataMap, needProcessUpdMap);
            }
        }
        LOG.warn("processAreaByUpd needProcessUpdMap={}", JsonUtil.toJson(needProcessUpdMap));
    }

    /**
     * Root means an empty parent id or a parent id equal to the subnet's own uuid. For example,
     * parent "" and parent "s1" on subnet "s1" are both roots. uuid must be non-null because
     * equals is called on it.
     */
    private Boolean isRootSubnet(String parentId, String uuid) {
        return StringUtils.isEmpty(parentId) || uuid.equals(parentId);
    }

    /**
     * Every row is stored under the same key "0", so idMapping ends up with that one key (the last
     * row as its value) when the batch is non-empty, and with no key when it is empty.
     */
    private void processSrcKeyValueMapsByUpd(Map<String, Map<String, Object>> cloneMap,
                                             Map<String, Map<String, Object>> idMapping) {
        cloneMap.values().forEach(data -> {
            idMapping.put(SUBNET_EFFECTIVE_STATUS, data);
        });
    }

    /**
     * Loads all subnets whose status is "0". When there are none, the batch is stored as add data
     * unchanged; handleResAdd replaces it later. Otherwise each batch row whose key equals an
     * inventory key takes that row's non-blank area1 and area2. The tree is built from the batch
     * subnets alone, while fillAreaInfo reads area values from the inventory rows.
     */
    private void processAreaByAdd(ResChgResult resChgResult, Map<String, Map<String, Object>> needProcessAddMap) {
        Map<String, Map<String, Object>> idMapping = new HashMap<>(0);
        Map<String, Map<String, Object>> mapClone = getCloneMap(needProcessAddMap);
        processSrcKeyValueMapsByAdd(mapClone, idMapping);
        Map<String, Map<String, Object>> invDataMap = RssQryUtil.queryByIds(SUBNET, idMapping.keySet(),
                "status", Arrays.asList("commonuuid", "uuid",
                        PARENT_SUBNET_ID, "area1", "area2",
                        "area3"));
        if (AnlyMapUtils.isEmpty(invDataMap)) {
            LOG.warn("subnet DB invDataMap is Empty.");
            List<Map<String, Object>> resultList = new ArrayList<>(needProcessAddMap.values());
            resChgResult.setAddDatas(resultList);
        } else {
            mapClone.forEach((key, value) -> invDataMap.forEach((invKey, invValue) -> {
                if (key.equals(invKey)) {
                    setValueByNeedProcessAddMap(key, Subnet.AREA1.getAnlyField(),
                            AnlyStringUtils.valueOf(invValue.get("area1")), needProcessAddMap);
                    setValueByNeedProcessAddMap(key, Subnet.AREA2.getAnlyField(),
                            AnlyStringUtils.valueOf(invValue.get("area2")), needProcessAddMap);
                }
            }));
            // 组树填充area也填充inv库存,然后resultList数据全部进行update
            Map<String, Map<String, Object>> treeMap = new ConcurrentHashMap<>(0);
            addToTreeMap(treeMap, needProcessAddMap);
            List<SubnetTreeNode> topTreeNodes = Lists.newArrayList();
            SubnetTreeNodeBuilder.buildSubnetTree(treeMap, topTreeNodes);
            LOG.warn("processAreaByAdd topTreeNodes={}", JsonUtil.toJson(topTreeNodes));
            for (SubnetTreeNode node : topTreeNodes) {
                fillAreaInfo(node, invDataMap, needProcessAddMap);
            }
        }
        LOG.warn("processAreaByAdd needProcessAddMap={}", JsonUtil.toJson(needProcessAddMap));
    }

    /**
     * Builds the same plain uuid, commonuuid and parentSubnetID maps as buildSubClonByAdd, leaving
     * out a null parent because ConcurrentHashMap rejects null values.
     */
    private void addToTreeMap(Map<String, Map<String, Object>> treeMap,
                              Map<String, Map<String, Object>> needProcessAddMap) {
        if (!needProcessAddMap.isEmpty()) {
            needProcessAddMap.values().forEach(newMap -> {
                Map<String, Object> mapClone = new ConcurrentHashMap<>(0);
                mapClone.put("uuid", newMap.get(Subnet.UUID.getAnlyField()));
                mapClone.put("commonuuid", newMap.get(Subnet.COMMON_UUID.getAnlyField()));
                if (newMap.containsKey(Subnet.PARENT_SUBNET_ID.getAnlyField())
                        && !Objects.isNull(newMap.get(Subnet.PARENT_SUBNET_ID.getAnlyField()))) {
                    mapClone.put(PARENT_SUBNET_ID, newMap.get(Subnet.PARENT_SUBNET_ID.getAnlyField()));
                }
                treeMap.put(AnlyStringUtils.valueOf(newMap.get(Subnet.UUID.getAnlyField())), mapClone);
            });
        }
        LOG.warn("addToTreeMap treeMap={}", JsonUtil.toJson(treeMap));
    }

    /**
     * A HashMap is used, so the null value is allowed. The key "0" is added once any row has a
     * non-blank uuid; if all uuids are blank, idMapping stays empty and the query gets no status
     * value.
     */
    private void processSrcKeyValueMapsByAdd(Map<String, Map<String, Object>> mapClone,
                                             Map<String, Map<String, Object>> idMapping) {
        mapClone.values().forEach(data -> {
            String uuid = AnlyStringUtils.valueOf(data.get(Subnet.UUID.getAnlyField())).trim();
            if (!AnlyStringUtils.isBlank(uuid)) {
                idMapping.put(SUBNET_EFFECTIVE_STATUS, null);
            } else {
                LOG.warn("method processSrcKeyValueMapsByAdd uuid is Empty in data {}.", data);
            }
        });
    }

    // 填充area信息
    private void fillAreaInfo(SubnetTreeNode node, Map<String, Map<String, Object>> invDataMap,
                              Map<String, Map<String, Object>> needProcessMap) {
        // Stops at a leaf node or at a node with an empty uuid. When the node has an inventory
        // row, blank province and city are taken from area1 and area2. Each child is then given
        // the parent's non-empty values, overriding its own. The child's row in needProcessMap is
        // updated, and the walk recurses. Example: root area1 "P1", area2 "C1" ends with "P1"/"C1"
        // on every batch subnet under it.
        LOG.warn("Current node is {} and its children size {}", node.getUuid(), node.getChildNodes().size());
        if (judgeChildNodesAndNodeUuid(node)) {
            return;
        }
        Map<String, Object> row = invDataMap.get(node.getUuid());
        if (!AnlyMapUtils.isEmpty(row)) {
            if (AnlyStringUtils.isBlank(node.getProvince())) {
                String province = AnlyStringUtils.valueOf(row.get("area1"));
                node.setProvince(province);
            }
            if (AnlyStringUtils.isBlank(node.getCity())) {
                String city = AnlyStringUtils.valueOf(row.get("area2"));
                node.setCity(city);
            }
            LOG.warn("Node {}'s, area1 is {},  area2 is {}", node.getUuid(), node.getProvince(), node.getCity());
            for (SubnetTreeNode child : node.getChildNodes()) {
                processProvinceAndCity(node.getProvince(), node.getCity(), child);
                // The write goes through setValueByNeedProcessAddMap, so a blank province or city
                // leaves the child's existing area field untouched.
                setValue(child, needProcessMap);
                fillAreaInfo(child, invDataMap, needProcessMap);
            }
        }
    }

    private void setValue(SubnetTreeNode child, Map<String, Map<String, Object>> needProcessMap) {
        LOG.warn("setValue child child {}!", child);
        if (needProcessMap.containsKey(child.getUuid())) {
            setValueByNeedProcessAddMap(child.getUuid(), Subnet.AREA1.getAnlyField(), child.getProvince(),
                    needProcessMap);
            setValueByNeedProcessAddMap(child.getUuid(), Subnet.AREA2.getAnlyField(), child.getCity(), needProcessMap);
        }
    }

    /**
     * Province is replaced only when non-empty and city only when non-blank, so a parent without
     * area values keeps the child's own.
     */
    private void processProvinceAndCity(String province, String city, SubnetTreeNode child) {
        if (!StringUtils.isEmpty(province)) {
            child.setProvince(province);
        }
        if (!AnlyStringUtils.isBlank(city)) {
            child.setCity(city);
        }
    }

    /**
     * True for a node with no children or an empty uuid; fillAreaInfo has nothing to push down
     * from such a node.
     */
    private boolean judgeChildNodesAndNodeUuid(SubnetTreeNode node) {
        return node.getChildNodes().isEmpty() || StringUtils.isEmpty(node.getUuid());
    }

    /**
     * handler nodes delete.
     *
     * @param srcResType type of resource
     * @param srcKeyValueMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResDelete(InvResType srcResType, List<Map<String, Object>> srcKeyValueMaps) {
        // Deletions need no enrichment; ConvertContext maps the rows to the subnet type and builds
        // the result directly.
        LOG.warn("SubnetChgHandler handleResDelete start , ResType={}! srcKeyValueMaps size={}! srcKeyValueMaps={}!",
                srcResType.getResType(), srcKeyValueMaps.size(), JsonUtil.toJson(srcKeyValueMaps));
        ConvertContext context = new ConvertContext(srcResType, EnumChangeType.DELETE, srcKeyValueMaps, this.getResType());
        LOG.warn("SubnetChgHandler handleResDelete ConvertContext = {}", context);
        return context.toResChgResult();
    }

    /**
     * handler node relation add.
     *
     * @param invRelationType type of relation
     * @param srcKeyValueMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> srcKeyValueMaps) {
        // Passes the relations through RssQryUtil.getInvRelationModels with the NE resource type
        // and returns what is left as added relations; the delete and update handlers below do the
        // same for their own lists.
        LOG.warn("enter SubnetChgHandler handleRelationAdd. InvRelationType={}! size={}! srcKeyValueMaps={}!",
                JsonUtil.toJson(invRelationType), srcKeyValueMaps.size(), JsonUtil.toJson(srcKeyValueMaps));
        ResChgResult resChgResult = new ResChgResult();
        List<InvRelationModel> filterList = filterListByParam(srcKeyValueMaps);
        resChgResult.setAddRelDatas(filterList);
        LOG.warn("exit SubnetChgHandler handleRelationAdd. resChgResult size={}, resChgResult={}",
                resChgResult.getAddRelDatas().size(), JsonUtil.toJson(resChgResult.getAddRelDatas()));
        return resChgResult;
    }

    /**
     * handler node relation delete.
     *
     * @param invRelationType type of relation
     * @param srcKeyValueMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationDelete(InvRelationType invRelationType, List<InvRelationModel> srcKeyValueMaps) {
        LOG.warn("enter SubnetChgHandler handleRelationDelete. InvRelationType={}! size={}! srcKeyValueMaps={}!",
                JsonUtil.toJson(invRelationType), srcKeyValueMaps.size(), JsonUtil.toJson(srcKeyValueMaps));
        ResChgResult resChgResult = new ResChgResult();
        List<InvRelationModel> filterList = filterListByParam(srcKeyValueMaps);
        resChgResult.setDelRelDatas(filterList);
        LOG.warn("exit SubnetChgHandler handleRelationDelete. resChgResult size={}! DelRelDatas={}!",
                resChgResult.getDelRelDatas().size(), JsonUtil.toJson(resChgResult.getDelRelDatas()));
        return resChgResult;
    }

    /**
     * handler node relation update.
     *
     * @param invRelationType type of relation
     * @param srcKeyValueMaps data
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationUpdate(InvRelationType invRelationType, List<InvRelationModel> srcKeyValueMaps) {
        LOG.warn("enter SubnetChgHandler handleRelationUpdate. InvRelationType={}! size={}! srcKeyValueMaps={}!",
                JsonUtil.toJson(invRelationType), srcKeyValueMaps.size(), JsonUtil.toJson(srcKeyValueMaps));
        ResChgResult resChgResult = new ResChgResult();
        List<InvRelationModel> filterList = filterListByParam(srcKeyValueMaps);
        resChgResult.setUpdateRelDatas(filterList);
        LOG.warn("exit SubnetChgHandler handleRelationUpdate. resChgResult size={}! UpdateRelDatas={}!",
                resChgResult.getUpdateRelDatas().size(), JsonUtil.toJson(resChgResult.getUpdateRelDatas()));
        return resChgResult;
    }

    /**
     * The common filter for all three relation handlers, so any change to which relations are kept
     * affects add, delete and update alike.
     */
    private List<InvRelationModel> filterListByParam(List<InvRelationModel> srcKeyValueMaps) {
        return RssQryUtil.getInvRelationModels(srcKeyValueMaps, CommonResType.NE.getResType());
    }


}

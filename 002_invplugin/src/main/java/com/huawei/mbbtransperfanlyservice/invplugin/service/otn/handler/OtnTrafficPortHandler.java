/*
 * Derives OTN traffic port changes from two sources, OTN NE records and fixed network LTP records,
 * and picks a branch by the incoming resource type; any other type yields an empty result. For NE
 * adds and updates, AnlyOtnTrafficPortHelper expands the records into port rows, which are
 * reported as update data. LTP adds are filtered to domain type "otn", given port ids and device
 * ids, and reported as add data. An NE delete is resolved with two batched queries: NE common
 * UUIDs to resource instance ids, then the ports whose device id matches those ids. Every update
 * first runs OneTtpUtil.updateONEProperty on the whole list.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNTrafficPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtnTrafficPortHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OTN 处理类
 *
 */
public class OtnTrafficPortHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtnTrafficPortHandler.class);

    /**
     * Resource type of the rows this handler emits; getResType() is also passed to the helper and
     * to the port query.
     */
    @Override
    public InvResType getResType() {
        return OtnResType.OTN_TRAFFIC_PORT.getResType();
    }

    /**
     * 从otnNE中获取OTNTrafficPort的属性生成OTNTrafficPort
     * 从FixedNetworkLtp中获取OTNTrafficPort的属性生成OTNTrafficPort
     *
     * @param invResType InvResType
     * @param list       otnNe list or FixedNetworkLtp List
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_TrafficPort]:add OTN_TrafficPort from {}. list size = {}.",
                invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_TrafficPort] list from {} is empty", invResType.getResType());
            return result;
        }

        // NE-driven port rows are put into update data even on add, and here they are first passed
        // through removePrefix, which the update branch does not do.
        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnTrafficPortHelper.processTrafficPortByAnlyOtnNe(
                    list, getResType());
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[OTN_TrafficPort] exit OTN_TrafficPort method handleResAdd from OTN_NE.");
            LOGGER.info("[OTN_TrafficPort] AddDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            //从FixedNetworkLtp中获取OTNTrafficPort的属性生成OTNTrafficPort, domainType为otn的数据
            List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(
                    OTNTrafficPort.DOMAIN_TYPE.getAnlyField(), Collections.singletonList("otn"), list);
            // If no "otn" records remain, the result is returned empty and the port id and device
            // id steps are skipped.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[OTN_TrafficPort] newlist from {} after domainType filter is empty",
                        invResType.getResType());
                return result;
            }
            // Both utilities run on the filtered list only, so every added row carries a port id
            // and a device id.
            PortUtil.updatePortId(OtnResType.OTN_TRAFFIC_PORT.getResTypeName(), newList);
            OtnTtpUtils.setTtpDevId(newList, OTNTrafficPort.DEV_ID.getAnlyField());
            result.setAddDatas(newList);
            return result;
        }
        return result;
    }

    /**
     * Same dispatch by source type as the add method, but every branch reports update data.
     */
    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_TrafficPort] begin to update OTN_TrafficPort from {}. list size = {}.",
                invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_TrafficPort] list from {} is empty", invResType.getResType());
            return result;
        }
        // Runs before the branches, so every update, whatever its source type, gets this pass with
        // the DSRC_RES_ID field.
        OneTtpUtil.updateONEProperty(invResType, OTNTrafficPort.DSRC_RES_ID.getAnlyField(), list);

        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnTrafficPortHelper.processTrafficPortByAnlyOtnNe(
                    list, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[OTN_TrafficPort] exit OTN_TrafficPort method handleResUpdate from OTN_NE.");
            LOGGER.info("[OTN_TrafficPort] UpdateDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP updates are passed through as they are, without the "otn" domain filter that add
            // and delete apply.
            result.setUpdateDatas(list);
            LOGGER.info("[OTN_TrafficPort] exit OTN_TrafficPort method handleResUpdate from FixedNetworkLTP. ");
            LOGGER.info("[OTN_TrafficPort] UpdateDatas size  = {}.", list.size());
            return result;
        }
        return result;
    }

    /**
     * Delete by NE has to look up stored ports, because an NE record does not list its ports; an
     * LTP delete maps directly to port rows.
     */
    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_TrafficPort] begin to delete OTN_TrafficPort from {}. list size = {}.",
                invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_TrafficPort] list from {} is empty", invResType.getResType());
            return result;
        }

        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            // The set removes duplicate common UUIDs, so each NE is queried only once.
            Set<String> neCommonUuid = new HashSet<>(list.size());
            for (Map<String, Object> data : list) {
                neCommonUuid.add(AnlyStringUtils.valueOf(data.get(OTNNE.COMMON_UUID.getFieldName())));
            }
            // Fetches only the common UUID and resource instance id of each NE, keyed by common
            // UUID.
            Map<String, Map<String, Object>> otnNeMap = AnlyQueryUtils.queryByIds(invResType.getResType(),
                    neCommonUuid, OTNNE.COMMON_UUID.getFieldName(),
                    Arrays.asList(OTNNE.COMMON_UUID.getFieldName(), OTNNE.RES_INS_ID.getFieldName()), 300);
            // 从otnNeMap中获取resInsId
            Set<String> resInsIds = new HashSet<>();
            otnNeMap.values().forEach(otnNe -> {
                // A missing value becomes "", and StringUtils.isNumeric rejects it, so NEs without
                // a numeric resource instance id delete no ports.
                String resInsId = Objects.toString(otnNe.get(OTNNE.RES_INS_ID.getFieldName()), "");
                if (StringUtils.isNumeric(resInsId)) {
                    resInsIds.add(resInsId);
                }
            });
            // Finds the ports whose DEV_ID equals a collected resource instance id; for example,
            // an NE with resInsId "42" selects every traffic port with devId "42".
            Map<String, Map<String, Object>> otnTrafficPortMap = AnlyQueryUtils.queryByIds(getResType().getResType(),
                    resInsIds, OTNTrafficPort.DEV_ID.getFieldName(),
                    Arrays.asList(OTNTrafficPort.COMMON_UUID.getFieldName(),
                            OTNTrafficPort.DEV_ID.getFieldName()), 300);
            // Copies the query results into a new list, so the delete rows hold only the two
            // fields that were queried.
            result.setDelDatas(new ArrayList<>(otnTrafficPortMap.values()));
            LOGGER.info("[OTN_TrafficPort] exit OTN_TrafficPort method handleResDelete from OTN_NE.");
            LOGGER.info("[OTN_TrafficPort] DeleteDatas size  = {}.", otnTrafficPortMap.values().size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // Applies the same "otn" domain filter as the add path, so non-OTN LTP deletes are
            // dropped.
            List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(
                    OTNTrafficPort.DOMAIN_TYPE.getAnlyField(), Collections.singletonList("otn"), list);
            result.setDelDatas(newList);
            LOGGER.info("[OTN_TrafficPort] exit OTN_TrafficPort method handleResDelete from FixedNetworkLTP. ");
            LOGGER.info("[OTN_TrafficPort] DeleteDatas size  = {}.", newList.size());
            return result;
        }
        // Source types other than OTN NE and fixed network LTP produce an empty result.
        return result;
    }
}

/*
 * Converts OTN NE and fixed network LTP change events into OTN power port records. For add and
 * update, NE events are expanded into power port rows by AnlyOtnPowerPortHelper. For delete, they
 * are resolved by querying each NE's instance id and then the ports whose device id matches it.
 * LTP events are filtered to the "otn" domain type for add and delete, while LTP updates pass
 * through. Every non-empty update list first goes through OneTtpUtil.updateONEProperty. A null or
 * empty list, or an unmatched source type, gives an empty ResChgResult.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNPowerPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtnPowerPortHelper;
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

public class OtnPowerPortHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtnPowerPortHandler.class);

    @Override
    public InvResType getResType() {
        return OtnResType.OTN_POWER_PORT.getResType();
    }

        @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_PowerPort] begin to add OTN_PowerPort from {}. list size = {}."
                , resType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            // Covers null as well as empty input, since CollectionUtils.isEmpty treats both alike.
            LOGGER.info("[OTN_PowerPort] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnPowerPortHelper.processPowerPortByAnlyOtnNe(list, getResType());
            // Power ports derived from an added NE are reported as update data, not add data,
            // after AnlyCommonHelper.removePrefix with this handler's type.
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResAdd from OTN_NE.");
            LOGGER.info("[OTN_PowerPort] AddDatas size  = {}.", newList.size());
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // Keeps only LTP entries that PropertyFilterUtil passes on the domain-type field
            // against the single value "otn".
            List<Map<String, Object>> newList = PropertyFilterUtil.
                    propertyFilter(OTNPowerPort.DOMAIN_TYPE.getAnlyField(), Collections.singletonList("otn"), list);
            // If nothing survives the filter, the result stays empty instead of carrying an empty
            // add list.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[OTN_PowerPort] newlist from {} after domainType filter is empty", resType.getResType());
                return result;
            }
            // The port id and then the TTP device id are set on the filtered rows only, before
            // they become add data; rows dropped by the filter never reach these helpers.
            PortUtil.updatePortId(OtnResType.OTN_POWER_PORT.getResTypeName(), newList);
            OtnTtpUtils.setTtpDevId(newList, OTNPowerPort.DEV_ID.getAnlyField());
            result.setAddDatas(newList);
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResAdd from FixedNetworkLTP.");
            LOGGER.info("[OTN_PowerPort] AddDatas size  = {}", newList.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_PowerPort] begin to update OTN_PowerPort from {}. list size = {}."
                , resType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_PowerPort] list from {} is empty", resType.getResType());
            return result;
        } else {
            // Runs for every non-empty update list before the source branch, keyed on the
            // DSRC_RES_ID field, so OTN_NE updates pass through it as well as LTP ones.
            OneTtpUtil.updateONEProperty(resType, OTNPowerPort.DSRC_RES_ID.getAnlyField(), list);
        }

        if (Objects.equals(resType, OtnResType.OTN_NE.getResType())) {
            // Unlike the add path, these rows are set as update data without going through
            // removePrefix.
            List<Map<String, Object>> newList = AnlyOtnPowerPortHelper.processPowerPortByAnlyOtnNe(list, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResUpdate from OTN_NE.");
            LOGGER.info("[OTN_PowerPort] UpdateDatas size  = {}.", newList.size());
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP updates are forwarded without the domain-type filter that add and delete apply.
            result.setUpdateDatas(list);
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResUpdate from FixedNetworkLTP. ");
            LOGGER.info("[OTN_PowerPort] UpdateDatas size  = {}.", list.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_PowerPort] begin to delete OTN_PowerPort from {}. list size = {}."
                , resType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_PowerPort] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, OtnResType.OTN_NE.getResType())) {
            // Collects the common UUIDs of the deleted NEs; a UUID repeated in the list collapses
            // to one query key.
            Set<String> neCommonUuid = new HashSet<>(list.size());
            for (Map<String, Object> map : list) {
                neCommonUuid.add(AnlyStringUtils.valueOf(map.get(OTNNE.COMMON_UUID.getFieldName())));
            }
            // First query: looks up the NE records by common UUID, fetching only the UUID and
            // resource instance id columns.
            Map<String, Map<String, Object>> neMap = AnlyQueryUtils.queryByIds(resType.getResType(), neCommonUuid,
                    OTNNE.COMMON_UUID.getFieldName(), Arrays.asList(OTNNE.COMMON_UUID.getFieldName(),
                            OTNNE.RES_INS_ID.getFieldName()), 300);

            Set<String> resInsIds = new HashSet<>();
            neMap.values().forEach(otnNe -> {
                String resInsId = Objects.toString(otnNe.get(OTNNE.RES_INS_ID.getFieldName()), "");
                // A missing id, or any value containing a non-digit such as "-1" or "12a", fails
                // isNumeric and is skipped; "2048" is kept.
                if (StringUtils.isNumeric(resInsId)) {
                    resInsIds.add(resInsId);
                }
            });

            // Second query: finds power ports whose device id equals one of the collected NE
            // instance ids, so NE 2048 selects every port with DEV_ID 2048, returning only UUID
            // and device id.
            Map<String, Map<String, Object>> otnPowerPortMap = AnlyQueryUtils.queryByIds(getResType().getResType(),
                    resInsIds, OTNPowerPort.DEV_ID.getFieldName(),
                    Arrays.asList(OTNPowerPort.COMMON_UUID.getFieldName(), OTNPowerPort.DEV_ID.getFieldName()), 300);
            // The query returns a map, so its values are copied into a new list for the delete
            // data.
            result.setDelDatas(new ArrayList<>(otnPowerPortMap.values()));
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResDelete from OTN_NE.");
            LOGGER.info("[OTN_PowerPort] DeleteDatas size  = {}.", otnPowerPortMap.values().size());
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP deletes get the same "otn" domain-type filter as adds, so entries failing it are
            // left out of the delete data.
            List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(
                    OTNPowerPort.DOMAIN_TYPE.getAnlyField(), Collections.singletonList("otn"), list);
            result.setDelDatas(newList);
            LOGGER.info("[OTN_PowerPort] exit OTN_PowerPort method handleResDelete from FixedNetworkLTP. ");
            LOGGER.info("[OTN_PowerPort] DeleteDatas size  = {}.", newList.size());
        }
        return result;
    }


}

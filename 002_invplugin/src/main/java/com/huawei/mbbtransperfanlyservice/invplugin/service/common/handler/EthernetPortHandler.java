/*
 * Turns inventory change events into Ethernet port changes, choosing a path by source type as the
 * CP handler does, but with fixed-network LTPs as the second source. From an analysis NE, adds and
 * updates derive port rows through AnlyEthernetPortHelper. Deletes resolve ports in two queries:
 * NE common UUID to resource instance ID, then instance ID to ports by DEV_ID. LTP adds and
 * deletes are filtered by domain type and updates pass through; other source types and empty input
 * give an empty result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.EthernetPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper.AnlyEthernetPortHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 处理以太网端口变更
 */
public class EthernetPortHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(EthernetPortHandler.class);

    @Override
    public InvResType getResType() {
        // The port type this handler produces, also passed to the helper and to the port query.
        return CommonResType.ETHERNET_PORT.getResType();
    }

    @Override
    public ResChgResult handleResAdd(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[EthernetPort] begin to add EthernetPort from {}", resType.getResType());
        // Created before any check so each early return hands back an empty result.
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[EthernetPort] list from {} is empty", resType.getResType());
            return res;
        }

        // NE additions go out as update data with the resource-type prefix removed, not as add
        // data.
        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            List<Map<String, Object>> ltpOrPtpList = AnlyEthernetPortHelper.processEthernetPortByAnlyNe(datas, getResType());

            res.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), ltpOrPtpList));
            LOGGER.info("[EthernetPort] exit EthernetPort handleResAdd from NE. AddDatas size  = {}", ltpOrPtpList.size());
            return res;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // Keeps only LTP rows whose Ethernet port domain-type field is in DomainType.VALUES;
            // an empty outcome returns without setting add data.
            List<Map<String, Object>> ltpList = PropertyFilterUtil.propertyFilter(EthernetPort.DOMAIN_TYPE.getAnlyField(),
                    DomainType.VALUES, datas);
            if (CollectionUtils.isEmpty(ltpList)) {
                LOGGER.info("[EthernetPort] newlist from {} after domainType filter is empty", resType.getResType());
                return res;
            }
            res.setAddDatas(ltpList);
            LOGGER.info("[EthernetPort] exit EthernetPort method handleResAdd from FixedNetworkLTP.");
            LOGGER.info("AddDatas size  = {}", ltpList.size());
            return res;
        }
        return res;
    }

    @Override
    public ResChgResult handleResUpdate(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[EthernetPort] begin to update EthernetPort from {}", resType.getResType());
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[EthernetPort] list from {} is empty", resType.getResType());
            return res;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            List<Map<String, Object>> ltpOrPtpList = AnlyEthernetPortHelper.processEthernetPortByAnlyNe(datas, getResType());
            // These derived rows are not passed through removePrefix, unlike the add path.
            res.setUpdateDatas(ltpOrPtpList);
            LOGGER.info("[EthernetPort] exit EthernetPort method handleResUpdate from NE.");
            LOGGER.info("UpdateDatas size  = {}", ltpOrPtpList.size());

            return res;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP updates are forwarded without the domain filter.
            res.setUpdateDatas(datas);
            LOGGER.info("[EthernetPort] exit EthernetPort method handleResUpdate from FixedNetworkLTP.");
            LOGGER.info(" UpdateDatas size  = {}", datas.size());

            return res;
        }
        return res;
    }

    @Override
    public ResChgResult handleResDelete(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[EthernetPort] begin to delete EthernetPort from {}", resType.getResType());
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[EthernetPort] list from {} is empty", resType.getResType());
            return res;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // A set removes duplicate NE common UUIDs before the lookup.
            Set<String> neCommonIds = new HashSet<>(datas.size());
            for (Map<String, Object> ne : datas) {
                neCommonIds.add(AnlyStringUtils.valueOf(ne.get(NE.COMMON_UUID.getFieldName())));
            }
            // This first query runs against the incoming NE resource type, not the port type, to
            // read each NE's RES_INS_ID.
            Map<String, Map<String, Object>> neMap = AnlyQueryUtils.queryByIds(resType.getResType(), neCommonIds,
                    NE.COMMON_UUID.getFieldName(),
                    Arrays.asList(NE.COMMON_UUID.getFieldName(), NE.RES_INS_ID.getFieldName(), NE.UUID.getFieldName()),
                    300);

            Set<String> resInstIds = new HashSet<>();
            neMap.values().forEach(map -> {
                // A missing instance ID becomes the empty string, which isNumeric rejects; for
                // example "1024" is kept while "", "12a" and "-5" are skipped, so those NEs
                // contribute no port deletes.
                String resInsIntId = Objects.toString(map.get(NE.RES_INS_ID.getFieldName()), "");
                if (StringUtils.isNumeric(resInsIntId)) {
                    resInstIds.add(resInsIntId);
                }
            });

            // Ports are matched on DEV_ID against the numeric instance IDs, and every match is
            // deleted; if no ID survived, the query gets an empty set.
            Map<String, Map<String, Object>> ethnernetPortMap = AnlyQueryUtils.queryByIds(getResType().getResType(), resInstIds,
                    EthernetPort.DEV_ID.getFieldName(),
                    Arrays.asList(EthernetPort.COMMON_UUID.getFieldName(), EthernetPort.DEV_ID.getFieldName()),
                    300);

            // Unlike the CP handler, no relation deletes are set here.
            res.setDelDatas(new ArrayList<>(ethnernetPortMap.values()));

            return res;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP deletes use the same domain filter as LTP adds.
            List<Map<String, Object>> ltpList = PropertyFilterUtil.propertyFilter(EthernetPort.DOMAIN_TYPE.getAnlyField(),
                    DomainType.VALUES, datas);
            res.setDelDatas(ltpList);
            return res;
        }

        return res;
    }
}

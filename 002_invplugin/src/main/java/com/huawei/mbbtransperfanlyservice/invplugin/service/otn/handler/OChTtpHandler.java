/*
 * Turns change batches from fixed network elements and fixed network LTPs into OChTTP add, update
 * and delete data. Each of the three handlers returns an empty ResChgResult when the batch is
 * empty or comes from any other source type; otherwise it fills exactly one part of the result.
 * Element changes are mapped to existing OChTTP rows: add and update build update rows through
 * AnlyOChTTPHelper, and delete queries OChTTP rows by device id. LTP rows are passed on as OChTTP
 * rows themselves, enriched on add and domain-filtered on delete.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOChTTPHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * processing of OChTTP changes from fixed network elements and LTPs
 *
 */
public class OChTtpHandler extends ResChgHandler {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OChTtpHandler.class);

    /**
     * The target type. Every branch below passes it to helpers and queries, so the results always
     * describe OChTTP rows.
     */
    @Override
    public InvResType getResType() {
        return OtnResType.OCH_TTP.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OChTTP] begin to add OChTTP from {}, list size = {}.", invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        // 分析类型增加数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OChTTP] list from {} is empty", invResType.getResType());
            return result;
        }
        // An element add creates no OChTTP; it yields update rows for OChTTPs derived from the
        // element, and these are stored as update data rather than add data.
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            List<Map<String, Object>> newList = AnlyOChTTPHelper.processOChTTPByFixedNetworkElement(list, getResType());
            // Unlike the same branch in the update path, rows here pass through removePrefix for
            // the target type before being stored.
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[OChTTP] exit OChTTP method handleResAdd from FixedNetworkElement.");
            LOGGER.info("[OChTTP] AddDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // The incoming LTP rows are enriched in place with port, device and card ids and the
            // monitored flag, and that same list becomes the add data.
            OtnTtpUtils.setTtpPortId(list, OChTTP.PORT_ID.getAnlyField());
            OtnTtpUtils.setTtpDevId(list, OChTTP.DEV_ID.getAnlyField());
            OtnTtpUtils.setTtpCardId(list, OChTTP.CARD_ID.getAnlyField());
            TtpUtil.fillTtpIsMonitored(getResType(), list);
            result.setAddDatas(list);
            LOGGER.info("[OChTTP] exit OChTTP method handleResAdd from FixedNetworkLTP.");
            LOGGER.info("[OChTTP] AddDatas size  = {}", list.size());
            return result;
        }

        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OChTTP] begin to update OChTTP from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // 分析类型修改数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OChTTP] list from {} is empty", invResType.getResType());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            List<Map<String, Object>> newList = AnlyOChTTPHelper.processOChTTPByFixedNetworkElement(list, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[OChTTP] exit OChTTP method handleResUpdate from FixedNetworkElement.");
            LOGGER.info("[OChTTP] UpdateDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // LTP updates are forwarded unchanged; the ids and monitored flag set on add are not
            // recomputed here.
            result.setUpdateDatas(list);
            LOGGER.info("[OChTTP] exit OChTTP method handleResUpdate from FixedNetworkLTP.");
            LOGGER.info("[OChTTP] UpdateDatas size  = {}", list.size());
            return result;
        }
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OChTTP] begin to delete OChTTP from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // 分析类型删除数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OChTTP] list from {} is empty", invResType.getResType());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // Only the keys of this map are used below, as DEV_ID values that match OChTTP rows;
            // its values are only logged.
            Map<String, String> resInsIdMap = AnlyCommonHelper.constructNetworkElementResInsIdMap(list);
            LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
            // Requests just the common UUID and DEV_ID columns of the matching OChTTP rows; these
            // reduced rows become the delete data.
            Map<String, Map<String, Object>> ochTTPMap = AnlyQueryUtils.queryByIds(getResType().getResType(), resInsIdMap.keySet(),
                    OChTTP.DEV_ID.getFieldName(), Arrays.asList(OChTTP.COMMON_UUID.getFieldName(),
                            OChTTP.DEV_ID.getFieldName()), 300);
            result.setDelDatas(new ArrayList<>(ochTTPMap.values()));
            LOGGER.info("[OChTTP] exit OTN_CP method handleResDelete from FixedNetworkElement.");
            LOGGER.info("[OChTTP] DeleteDatas size  = {}.", ochTTPMap.values().size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_LTP.getResType())) {

            // Deleted LTP rows are filtered on their domain type against the single value otn
            // before they become delete data.
            List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(OChTTP.DOMAIN_TYPE.getAnlyField(),
                    Collections.singletonList("otn"), list);
            result.setDelDatas(newList);
            LOGGER.info("[OChTTP] exit OChTTP method handleResDelete from FixedNetworkLTP. ");
            LOGGER.info("[OChTTP] DeleteDatas size  = {}.", list.size());
            return result;
        }
        return result;
    }
}

/*
 * Change handler for the PTN tunnel trail type. It only acts on changes whose source type equals
 * the RSS tunnel-trail type; other sources, and empty or null input lists, get back an empty
 * ResChgResult. Added and deleted records are filtered on the tunnel trail domain-type field and
 * then deduplicated by id, while updates are passed through unchanged. Relation additions are
 * deduplicated whatever their source.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ptn.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ptn.TunnelTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.PtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterNonTransportDomainUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 隧道变更处理类
 */
public class TunnelTrailHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TunnelTrailHandler.class);

    @Override
    public InvResType getResType() {
        return PtnResType.TUNNEL_TRAIL.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[TunnelTrail] begin to add TunnelTrail resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // CollectionUtils.isEmpty covers both null and empty lists, so the filters never receive a
        // null list.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[TunnelTrail] list from {} is empty", invResType.getResType());
            return result;
        }
        // Logs the whole incoming list as JSON, so the log line grows with the batch size.
        LOGGER.info("[TunnelTrail] list is {}.", JsonUtil.toJson(list));
        if (Objects.equals(invResType, RssResType.TUNNEL_TRAIL.getResType())) {
            List<Map<String, Object>> newList = FilterDuplicateUtils.filterDuplicateId(
                    FilterNonTransportDomainUtils.filterByDomain(getResType().toString(),
                            TunnelTrail.DOMAIN_TYPE.getAnlyField(), list), getResType().toString());
            // If every record is outside the domain or a duplicate, the result is returned without
            // any add data set.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[TunnelTrail] newlist from {} after domainType filter is empty", invResType.getResType());
                return result;
            }
            result.setAddDatas(newList);
            LOGGER.info("[TunnelTrail] exit TunnelTrail method handleResAdd from TunnelTrail. AddDatas size  = {}.",
                    newList.size());
            return result;
        }
        // Reached for any source other than the RSS tunnel trail type, so such a change is
        // ignored.
        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[TunnelTrail] begin to update TunnelTrail resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[TunnelTrail] list from {} is empty", invResType.getResType());
            return result;
        }
        if (Objects.equals(invResType, RssResType.TUNNEL_TRAIL.getResType())) {
            // Unlike add and delete, updates are neither domain-filtered nor deduplicated; the
            // incoming list object is handed on as it is.
            result.setUpdateDatas(list);
            LOGGER.info(
                    "[TunnelTrail] exit TunnelTrail method handleResUpdate from TunnelTrail. UpdateDatas size  = {}.",
                    list.size());
            return result;
        }
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[TunnelTrail] begin to delete TunnelTrail resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[TunnelTrail] list from {} is empty", invResType.getResType());
            return result;
        }
        if (Objects.equals(invResType, RssResType.TUNNEL_TRAIL.getResType())) {
            // Same filter order as add: the domain check first, then duplicate id removal.
            List<Map<String, Object>> newList = FilterDuplicateUtils.filterDuplicateId(
                    FilterNonTransportDomainUtils.filterByDomain(getResType().toString(),
                            TunnelTrail.DOMAIN_TYPE.getAnlyField(), list), getResType().toString());
            // An empty result after filtering leaves the delete slot unset.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[TunnelTrail] newlist from {} after domainType filter is empty", invResType.getResType());
                return result;
            }
            result.setDelDatas(newList);
            LOGGER.info("[TunnelTrail] exit TunnelTrail method handleResDelete from TunnelTrail. DeleteDatas size  = {}"
                    + ".", newList.size());
            return result;
        }
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[TunnelTrail] begin to delete TunnelTrail resource from {}", invRelationType.getRelationName());
        ResChgResult result = new ResChgResult();
        // No source type or empty check is made here; the relation list goes straight to duplicate
        // filtering.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(list));
        return result;
    }
}

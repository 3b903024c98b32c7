/*
 * Turns inventory change events into CP changes, choosing a path by the resource type that
 * produced them. Changes from an analysis NE derive CP rows through AnlyCpHelper, or for deletes
 * look up the NE's existing CPs and their containment relations. Changes from fixed-network cards
 * are passed on, filtered by domain type for add and delete. Any other source type, and an empty
 * input list, yield an empty ResChgResult.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.CP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.expression.CommonDomainTypeExp;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper.AnlyCpHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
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

/**
 * 处理CP资源变更
 */
public class CpHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(CpHandler.class);

    /**
     * DST_RESTYPE value that the NE delete path rewrites to the NE resource type name before
     * building relation models.
     */
    private static final String DST_RES_TYPE = "1010";

    @Override
    public InvResType getResType() {
        // This CP type is also what getResType() supplies to the helpers and queries below.
        return CommonResType.CP.getResType();
    }

    @Override
    public ResChgResult handleResAdd(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[CP] begin to add CP from {}, list size = {}", resType.getResType(), CollectionUtils.size(datas));
        // The result is created first so every early return hands back an empty, non-null result.
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[CP] list from {} is empty", resType.getResType());
            return result;
        }

        // NE additions are reported as update data, not add data, with the resource-type prefix
        // removed from the derived CP rows.
        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            List<Map<String, Object>> cpInfoList = AnlyCpHelper.processCardByAnlyNe(datas, getResType());

            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), cpInfoList));
            LOGGER.info("[CP] exit Cp method handleResAdd from NE.");
            LOGGER.info("[CP] AddDatas size  = {}.", cpInfoList.size());
            return result;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            List<Map<String, Object>> newDatas = new ArrayList<>();
            datas.forEach(card -> {
                // A card without a product name is tested as the empty string rather than null.
                String neType = Objects.toString(card.get(FixedNetworkElement.PRODUCT_NAME.getRssField()), "");
                if (CommonDomainTypeExp.isInDomainTypeValues(neType)) {
                    newDatas.add(card);
                }
            });
            // When no card passes the domain filter the result stays empty, so nothing is added.
            if (CollectionUtils.isEmpty(newDatas)) {
                LOGGER.info("[CP] newlist from {} after domainType filter is empty", resType.getResType());
                return result;
            }

            result.setAddDatas(newDatas);
            LOGGER.info("[CP] exit Cp method handleResAdd from FixedNetworkCard.");
            LOGGER.info("[CP] AddDatas size  = {}.", newDatas.size());
            return result;
        }

        return result;
    }

    @Override
    public ResChgResult handleResUpdate(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[CP] begin to update CP from {}", resType.getResType());
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[CP] list from {} is empty", resType.getResType());
            return res;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // Unlike the add path, these derived rows are passed on without removePrefix.
            List<Map<String, Object>> cpInfoList = AnlyCpHelper.processCardByAnlyNe(datas, getResType());
            res.setUpdateDatas(cpInfoList);
            LOGGER.info("[CP] exit Cp method handleResUpdate from NE.");
            LOGGER.info("[CP] UpdateDatas size  = {}.", cpInfoList.size());
            return res;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            // Card updates are forwarded unfiltered; only add and delete check the domain type.
            res.setUpdateDatas(datas);
            LOGGER.info("[CP] exit Cp method handleResUpdate from FixedNetworkCard.");
            LOGGER.info("[CP] UpdateDatas size  = {}", datas.size());
            return res;
        }

        return res;
    }

    @Override
    public ResChgResult handleResDelete(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[CP] begin to delete CP from {}", resType.getResType());
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[CP] list from {} is empty", resType.getResType());
            return res;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // Collecting into a set drops duplicate NE common UUIDs, so each NE is queried once.
            Set<String> neCommonUuids = new HashSet<>(datas.size());
            for (Map<String, Object> ne : datas) {
                Object neCommonUuid = ne.get(NE.COMMON_UUID.getFieldName());
                neCommonUuids.add(AnlyStringUtils.valueOf(neCommonUuid));
            }

            // Finds the CPs whose DEV_UUID matches one of the collected NE UUIDs, reading only
            // their common UUID, device UUID and UUID; every CP found is deleted.
            Map<String, Map<String, Object>> cpMap = AnlyQueryUtils.queryByIds(getResType().getResType(), neCommonUuids,
                    CP.DEV_UUID.getFieldName(),
                    Arrays.asList(CP.COMMON_UUID.getFieldName(), CP.DEV_UUID.getFieldName(), CP.UUID.getFieldName()),
                    300);

            res.setDelDatas(new ArrayList<>(cpMap.values()));

            // 查询CP和NE的包含关系， 用于删除
            List<Map<String, Object>> cpRels = AnlyQueryUtils.queryRelByResIds(CommonResType.CP.getResTypeName(),
                    new HashSet<>(cpMap.keySet()), "SRC_UUID");
            List<InvRelationModel> deleteRelationList = new ArrayList<>();

            // Each relation whose source is one of the CPs above becomes a relation delete; the
            // DST_RESTYPE rewrite changes the queried map in place and must happen before
            // buildFromCsv reads the row.
            cpRels.forEach(rel -> {
                String dstResTYpe = AnlyStringUtils.valueOf(rel.get("DST_RESTYPE"));
                if (dstResTYpe.equals(DST_RES_TYPE)) {
                    rel.put("DST_RESTYPE", CommonResType.NE.getResTypeName());
                }
                deleteRelationList.add(InvRelationModel.buildFromCsv(rel));
            });

            res.setDelRelDatas(deleteRelationList);
            LOGGER.info("[CP] exit CP method handleResDelete from NE.");
            LOGGER.info("[CP] DeleteDatas size  = {}.", cpMap.values().size());
            LOGGER.info("[CP] DeleteRelations size  = {}.", deleteRelationList.size());
            return res;
        } else if (Objects.equals(resType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            // Card deletes are filtered on the CP domain-type field, whereas card adds filter on
            // the product name.
            List<Map<String, Object>> cpList = PropertyFilterUtil.propertyFilter(CP.DOMAIN_TYPE.getAnlyField(),
                    DomainType.VALUES, datas);
            res.setDelDatas(cpList);
            LOGGER.info("[CP] exit CP method handleResDelete from FixedNetworkCard. ");
            LOGGER.info("[CP] DeleteDatas size  = {}.", datas.size());
            return res;
        }

        return res;
    }
}

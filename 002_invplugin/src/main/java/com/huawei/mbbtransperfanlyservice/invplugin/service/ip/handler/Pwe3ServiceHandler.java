/*
 * Maps change notifications from the RSS PWE3 trail type onto the IP RAN PWE3 service type
 * returned by getResType. Add, update and delete each return an empty result for a null or empty
 * list, or for any source other than RssResType.PWE3_TRAIL. Matching lists are passed through
 * filterByDomain on PWE3Service.DOMAIN_TYPE and then filterDuplicateId. A non-empty output is
 * stored as add, update or delete datas. Relation additions are only passed through the relation
 * duplicate filter.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ip.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran.PWE3Service;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;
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
 * PWE3Service资源处理类.
 *
 */
public class Pwe3ServiceHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(Pwe3ServiceHandler.class);

    /**
     * The returned type is what the results describe, and its toString form keys both filters.
     */
    @Override
    public InvResType getResType() {
        return IPRanResType.PWE3_SERVICE.getResType();
    }

    /**
     * A PWE3 trail notification becomes a PWE3 service addition; because the source and target
     * types differ, the comparison below is made against the RSS type, not getResType.
     */
    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> newList) {
        LOGGER.info("[PWE3Service] begin to add PWE3Service from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        // This check runs before serialising, so a null list is never passed to JsonUtil.
        if (CollectionUtils.isEmpty(newList)) {
            LOGGER.info("[PWE3Service] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        // The whole incoming list is serialised to JSON for the info log, for any source type and
        // before the type check, so the cost grows with the list size.
        LOGGER.info("[PWE3Service] list is {}.", JsonUtil.toJson(newList));
        if (Objects.equals(resType, RssResType.PWE3_TRAIL.getResType())) {
            // filterByDomain runs on the raw list, and filterDuplicateId runs only on its output,
            // which decides which rows the id check ever sees.
            newList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWE3Service.DOMAIN_TYPE.getAnlyField(), newList), this.getResType().toString());
            // If both filters leave nothing, the result goes back with no add datas set.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[PWE3Service] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setAddDatas(newList);
            LOGGER.info("[PWE3Service] exit PWE3Service method handleResAdd from PWE3Trail.");
            LOGGER.info("[PWE3Service] AddDatas size  = {}.", newList.size());
            return resChgResult;
        }
        // Source types other than PWE3 trail fall through to here and get an empty result.
        return resChgResult;
    }

    /**
     * Same gate and filters as handleResAdd, without the JSON log of the input; the surviving rows
     * become update datas.
     */
    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        LOGGER.info("[PWE3Service] begin to update PWE3Service from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(updateList)) {
            LOGGER.info("[PWE3Service] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.PWE3_TRAIL.getResType())) {
            updateList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWE3Service.DOMAIN_TYPE.getAnlyField(), updateList), this.getResType().toString());
            if (CollectionUtils.isEmpty(updateList)) {
                LOGGER.info("[PWE3Service] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setUpdateDatas(updateList);
            LOGGER.info("[PWE3Service] exit PWE3Service method handleResUpdate from PWE3Trail.");
            LOGGER.info("UpdateDatas size  = {}.", updateList.size());
            return resChgResult;
        }

        return resChgResult;
    }

    /**
     * Deletions are the filtered notification rows themselves; no lookup of related records is
     * made.
     */
    @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> deleteList) {
        LOGGER.info("[PWE3Service] begin to delete PWE3Service from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(deleteList)) {
            LOGGER.info("[PWE3Service] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.PWE3_TRAIL.getResType())) {
            deleteList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWE3Service.DOMAIN_TYPE.getAnlyField(), deleteList), this.getResType().toString());
            // An empty list after filtering returns the result with no delete datas.
            if (CollectionUtils.isEmpty(deleteList)) {
                LOGGER.info("[PWE3Service] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setDelDatas(deleteList);
            LOGGER.info("[PWE3Service] exit PWE3Service method handleResDelete from PWE3Trail. ");
            LOGGER.info("DeleteDatas size  = {}.", deleteList.size());
            return resChgResult;
        }

        return resChgResult;
    }

    /**
     * There is no empty or type check: any relation list is passed to filterRelDuplicateId, and
     * the result is set as add-relation datas.
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> relationList) {
        LOGGER.info("[PWE3Service] begin to delete PWE3Service resource from {}", relationType.getRelationName());
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relationList));
        return resChgResult;
    }
}

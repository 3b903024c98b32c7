/*
 * Converts change notifications from the RSS PW trail type into ResChgResult batches for the IP
 * RAN PW trail type returned by getResType. Add, update and delete share one shape. A null or
 * empty list, or a source type other than RssResType.PW_TRAIL, yields an empty result. Otherwise
 * the list goes through filterByDomain keyed on PWTrail.DOMAIN_TYPE and then filterDuplicateId,
 * and any surviving rows land in the add, update or delete datas respectively. Relation additions
 * are only deduplicated.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ip.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran.PWTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterNonTransportDomainUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PwTrailHandler extends ResChgHandler {
    /**
     * SLF4J logger; the {} placeholders in the messages below are filled by its parameter
     * substitution.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PwTrailHandler.class);

    /**
     * The IP RAN type returned here names the target of every result, and its toString form is the
     * key passed to both filters.
     */
    @Override
    public InvResType getResType() {
        return IPRanResType.PW_TRAIL.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> newList) {
        LOGGER.info("[PWTrail] begin to add PWTrail from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        // Null or empty input returns an empty, non-null result without touching the filters.
        if (CollectionUtils.isEmpty(newList)) {
            LOGGER.info("[PWTrail] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.PW_TRAIL.getResType())) {
            // filterByDomain runs first, and filterDuplicateId only sees its output, so rows
            // removed by the first filter never reach the id check.
            newList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWTrail.DOMAIN_TYPE.getAnlyField(), newList), this.getResType().toString());
            // An empty filtered list returns the result without add datas, rather than setting an
            // empty list.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[PWTrail] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setAddDatas(newList);
            LOGGER.info("[PWTrail] exit PWTrail method handleResAdd from PWTrail.");
            LOGGER.info("[PWTrail] AddDatas size  = {}.", newList.size());
        }

        // Reached both after a successful add, since that branch has no return of its own, and for
        // any other source type.
        return resChgResult;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        LOGGER.info("[PWTrail] begin to update PWTrail from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(updateList)) {
            LOGGER.info("[PWTrail] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        // Same two-filter pipeline as handleResAdd; the surviving rows become update datas.
        if (Objects.equals(resType, RssResType.PW_TRAIL.getResType())) {
            updateList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWTrail.DOMAIN_TYPE.getAnlyField(), updateList), this.getResType().toString());
            if (CollectionUtils.isEmpty(updateList)) {
                LOGGER.info("[PWTrail] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setUpdateDatas(updateList);
            LOGGER.info("[PWTrail] exit PWTrail method handleResUpdate from PWTrail.");
            LOGGER.info("UpdateDatas size  = {}.", updateList.size());
            return resChgResult;
        }

        return resChgResult;
    }

    /**
     * Deletions are taken from the notification itself and filtered the same way as adds and
     * updates, with no lookup of related records.
     */
    @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> deleteList) {
        LOGGER.info("[PWTrail] begin to delete PWTrail from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(deleteList)) {
            LOGGER.info("[PWTrail] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.PW_TRAIL.getResType())) {
            deleteList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    PWTrail.DOMAIN_TYPE.getAnlyField(), deleteList), this.getResType().toString());
            // If nothing is left after filtering, no delete datas are set.
            if (CollectionUtils.isEmpty(deleteList)) {
                LOGGER.info("[PWTrail] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setDelDatas(deleteList);
            LOGGER.info("[PWTrail] exit PWTrail method handleResDelete from PWTrail. ");
            LOGGER.info("DeleteDatas size  = {}.", deleteList.size());
            return resChgResult;
        }
        return resChgResult;
    }

    /**
     * Runs for any relation type and list, with no empty check; filterRelDuplicateId's output is
     * set directly as the add-relation datas.
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> relationList) {
        LOGGER.info("[PWTrail] begin to delete PWTrail resource from {}", relationType.getRelationName());
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relationList));
        return resChgResult;
    }
}

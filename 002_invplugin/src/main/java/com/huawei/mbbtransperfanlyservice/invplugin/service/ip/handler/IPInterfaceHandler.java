/*
 * Turns inventory change notifications into ResChgResult batches for the IP interface resource
 * type returned by getResType. Each handleRes method first returns an empty result for a null or
 * empty list. It then picks a branch by comparing the source type. NE changes are expanded through
 * AnlyIPInterfaceHelper, or, for deletion, resolved by an id query. FixedNetworkLTP changes are
 * run through filterByDomain and then filterDuplicateId. Any other source type yields an empty
 * result, and relation additions skip the type check and only pass through the relation duplicate
 * filter.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ip.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran.IPInterface;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterNonTransportDomainUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.ip.helper.AnlyIPInterfaceHelper;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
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
 * IPInterface资源处理类
 *
 */
public class IPInterfaceHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(IPInterfaceHandler.class);

    /**
     * The type returned here is also the key passed to the helper, prefix, filter and query
     * utilities below, in either its toString or its getResType form.
     */
    @Override
    public InvResType getResType() {
        return IPRanResType.IP_INTERFACE.getResType();
    }

    /**
     * Changes from NE go into the result's update datas, not its add datas, after being mapped by
     * processLTPByAnlyNe and passed through removePrefix; changes from FixedNetworkLTP go into add
     * datas. The returned result is never null.
     */
    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> newList) {
        LOGGER.info("[IPInterface] begin to add IPInterface resource from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        // CollectionUtils.isEmpty is true for both null and an empty list, so either case ends
        // with an empty result before any branch runs.
        if (CollectionUtils.isEmpty(newList)) {
            LOGGER.info("[IPInterface] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // The NE rows are replaced by the helper's output for this type, and the logged size
            // is that output's size, measured before removePrefix is applied.
            newList = AnlyIPInterfaceHelper.processLTPByAnlyNe(newList, this.getResType());
            resChgResult.setUpdateDatas(AnlyCommonHelper.removePrefix(this.getResType(),newList));
            LOGGER.info("[IPInterface] exit IPInterface method handleResAdd from NE. AddDatas size  = {}.",
                newList.size());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            // Order matters here: filterByDomain sees the raw list, and only its output reaches
            // filterDuplicateId, both keyed by this handler's type name.
            newList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    IPInterface.DOMAIN_TYPE.getAnlyField(), newList), this.getResType().toString());
            // If filtering leaves nothing, the result is returned with no add datas set.
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[IPInterface] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setAddDatas(newList);
            LOGGER.info("[IPInterface] exit IPInterface method handleResAdd from FixedNetworkLTP.");
            LOGGER.info("AddDatas size  = {}", newList.size());
            return resChgResult;
        }
        // Source types other than NE and FixedNetworkLTP are ignored.
        return resChgResult;
    }

    /**
     * Mirrors handleResAdd, except that the NE branch puts the helper's output into update datas
     * without calling removePrefix.
     */
    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        LOGGER.info("[IPInterface] begin to update IPInterface resource from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(updateList)) {
            LOGGER.info("[IPInterface] list from {} is empty", resType.getResType());
            return resChgResult;
        }
        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            updateList = AnlyIPInterfaceHelper.processLTPByAnlyNe(updateList, this.getResType());
            resChgResult.setUpdateDatas(updateList);
            LOGGER.info("[IPInterface] exit IPInterface method handleResUpdate from NE. UpdateDatas size  = {}",
                updateList.size());
            return resChgResult;
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            updateList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    IPInterface.DOMAIN_TYPE.getAnlyField(), updateList),
                this.getResType().toString());
            if (CollectionUtils.isEmpty(updateList)) {
                LOGGER.info("[IPInterface] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setUpdateDatas(updateList);
            LOGGER.info("[IPInterface] exit IPInterface method handleResUpdate from FixedNetworkLTP.");
            LOGGER.info("UpdateDatas size  = {}", updateList.size());
            return resChgResult;
        }
        return resChgResult;
    }

    /**
     * For NE the deleted interfaces are looked up rather than taken from the input: each NE row
     * contributes only its common UUID, which is queried against the interfaces' DEV_UUID field.
     */
    @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> deleteList) {
        LOGGER.info("[IPInterface] begin to delete IPInterface resource from {}", resType.getResType());
        ResChgResult resChgResult = new ResChgResult();

        if (CollectionUtils.isEmpty(deleteList)) {
            LOGGER.info("[IPInterface] list from {} is empty", resType.getResType());
            return resChgResult;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // A set, so NE rows sharing a common UUID produce a single query key; it is sized to
            // the input list.
            Set<String> neCommotUuid = new HashSet<>(deleteList.size());
            for (Map<String, Object> data : deleteList) {
                neCommotUuid.add(AnlyStringUtils.valueOf(data.get(NE.COMMON_UUID.getFieldName())));
            }
            // Only these three interface fields are requested for each match: COMMON_UUID,
            // DEV_UUID and UUID.
            List<String> fieldsList = Arrays
                .asList(IPInterface.COMMON_UUID.getFieldName(), IPInterface.DEV_UUID.getFieldName(),
                    IPInterface.UUID.getFieldName());
            Map<String, Map<String, Object>> tmpMap = AnlyQueryUtils
                .queryByIds(this.getResType().getResType(), neCommotUuid, IPInterface.DEV_UUID.getFieldName(),
                    fieldsList, 300);

            // The query map's values become the delete datas; this branch has no return of its
            // own, so the method goes on to the FixedNetworkLTP check.
            resChgResult.setDelDatas(new ArrayList<>(tmpMap.values()));
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_LTP.getResType())) {
            deleteList = FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(this.getResType().toString(),
                    IPInterface.DOMAIN_TYPE.getAnlyField(), deleteList),
                this.getResType().toString());
            if (CollectionUtils.isEmpty(deleteList)) {
                LOGGER.info("[IPInterface] newlist from {} after domainType filter is empty", resType.getResType());
                return resChgResult;
            }
            resChgResult.setDelDatas(deleteList);
            LOGGER.info("[IPInterface] exit IPInterface method handleResDelete from FixedNetworkLTP.");
            LOGGER.info("DeleteDatas size  = {}", deleteList.size());
            return resChgResult;
        }
        return resChgResult;
    }

    /**
     * There is no empty check or source-type check here: the relations are passed straight to
     * filterRelDuplicateId, and its output becomes the add-relation datas.
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> relationList) {
        LOGGER.info("[IPInterface] begin to delete IPInterface relation from {}", relationType.getRelationName());
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relationList));
        return resChgResult;
    }
}

/*
 * Wraps inventory queries for LTP resources and builds long IDs for them. The query methods
 * delegate to RssResourceQueryService with the LTP resource type. getLtpKeyToLongIdsByQryRss runs
 * a pipeline: it gathers key values from the input rows, looks up the matching LTPs by FDN or
 * resource ID, derives an exid from each LTP's FDN, and then asks IDGenProxy for long IDs. The
 * result maps either the exid or the uuid to its long ID, depending on isKeyFdn.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.rss;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.huawei.nce.anly.inv.cbb.model.RSSInvReqBuilder;
import com.huawei.nce.anly.inv.cbb.model.RSSInvRequest;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * FixedNetworkLTP query service
 *
 */
public final class FixedNetworkLTPService {
    private static final Logger LOGGER = OssLogFactory.getLogger(FixedNetworkLTPService.class);

    private FixedNetworkLTPService() {
    }

    /**
     * do query
     *
     * @param filterMap filter
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> query(Map<String, Object> filterMap, List<RssResource> attrList) {
        // The filter map is passed through unchanged and is tied to the LTP resource type.
        return RssResourceQueryService.getResourceFromRSSByPost(RssResType.FIXED_NETWORK_LTP, filterMap, attrList);
    }

    /**
     * do query
     *
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> query(RssResource field, Set<String> fieldValues,
            List<RssResource> attrList) {
        // Large value sets are split into batches by the shared service, so callers do not need to
        // limit their size.
        return RssResourceQueryService.queryBySingleField(RssResType.FIXED_NETWORK_LTP, field, fieldValues, attrList);
    }

    /**
     * doQuery
     *
     * @param resIdSet resIdSet
     * @param attrList attrList
     * @return data
     */
    public static List<Map<String, Object>> queryByResId(Set<String> resIdSet, List<RssResource> attrList) {
        return query(FixedNetworkLTP.RES_ID, resIdSet, attrList);
    }

    /**
     * doQuery
     *
     * @param fdnSet fdnSet
     * @param attrList attrList
     * @return data
     */
    public static List<Map<String, Object>> queryByFdn(Set<String> fdnSet, List<RssResource> attrList) {
        // NATIVE_ID is the field that carries the FDN, and doQryAndGenIDGenInfo reads it back to
        // derive exids.
        return query(FixedNetworkLTP.NATIVE_ID, fdnSet, attrList);
    }

    /**
     * getResourceFromRSSByPost
     *
     * @param attrList need field
     * @param filterMap filed map
     * @param limit limit
     * @return field ret
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(List<RssResource> attrList,
            Map<String, Map<String, Object>> filterMap, int limit) {
        // Only field names are sent, in attrList order; unlike RssResourceQueryService, no
        // data-type map is built here.
        List<String> supportAttrList = new ArrayList<>(CollectionUtils.size(attrList));
        attrList.forEach(attr -> supportAttrList.add(attr.getFieldName()));

        // A nested filter map (one inner map per key) and an explicit limit go into a complex
        // request, rather than the flat single-field filter used elsewhere.
        RSSInvRequest invResReq = RSSInvReqBuilder
                .constructComplexRequest(supportAttrList, filterMap, limit, true);

        return RSSInvQueryProxy
                .getResourceFromRSSByPost(RssResType.FIXED_NETWORK_LTP.getResTypeName(), invResReq);
    }

    /**
     * Get LtpKeyToLongIds ByQryRss
     *
     * @param orilist add or delete resource
     * @param keyFields LtpKeyFields
     * @param isKeyFdn is union get longId
     * @return result Map
     */
    public static Map<String, String> getLtpKeyToLongIdsByQryRss(List<Map<String, Object>> orilist,
            List<String> keyFields, boolean isKeyFdn) {
        // The two steps must run in this order: exids come from the looked-up FDNs before long IDs
        // can be requested.
        List<Map<String, String>> exidAndUuidList = getLtpExidAndResId(orilist, keyFields, isKeyFdn);
        return getLtpKeyToLongIds(exidAndUuidList, isKeyFdn);
    }

    /**
     * getLtpKeyToLongIds
     *
     * @param exidAndUuidList list
     * @param isKeyFdn Is union get long id
     * @return result map
     */
    public static Map<String, String> getLtpKeyToLongIds(List<Map<String, String>> exidAndUuidList, boolean isKeyFdn) {
        // The list starts empty so that a failed ID-generation call ends in an empty result map
        // rather than an exception.
        List<Map<String, String>> idgenInfoWithLongIds = Collections.emptyList();
        try {
            idgenInfoWithLongIds = IDGenProxy.createLongidsByExids(exidAndUuidList);
        } catch (ServiceException | IOException e) {
            LOGGER.error("Fail to create res_ins_id , the reason is {}", e.getMessage());
        }

        Map<String, String> keyToLongIds = new HashMap<>(idgenInfoWithLongIds.size());
        idgenInfoWithLongIds.forEach(idgenInfo -> {
            String exid = idgenInfo.get("exid");
            String uuid = idgenInfo.get("uuid");
            String longId = idgenInfo.get("longid");
            if (StringUtils.isNotEmpty(exid) && StringUtils.isNotEmpty(longId)) {
                // With isKeyFdn the key is the generated exid, not the raw FDN; otherwise it is
                // the resource uuid that was echoed back.
                String key = isKeyFdn ? exid : uuid;
                // A repeated key keeps the last long ID returned.
                keyToLongIds.put(key, longId);
            }
        });
        // Logs the input size against the mapped size, so that dropped or failed entries show as a
        // gap between the two counts.
        LOGGER.warn("Gen longId for Ltp, data size={}, longId size= {}.",
                exidAndUuidList.size(), keyToLongIds.size());
        return keyToLongIds;
    }

    private static List<Map<String, String>> getLtpExidAndResId(List<Map<String, Object>> addList,
            List<String> filterFields, boolean isKeyFdn) {
        // The set removes duplicates across rows and key fields. For example, two rows sharing one
        // FDN produce a single lookup value.
        Set<String> filterKeys = new HashSet<>(addList.size());
        addList.forEach(data -> {
            for (String field: filterFields) {
                filterKeys.add(RssInvUtil.getSingleStrValue(data, field));
            }
        });

        return doQryAndGenIDGenInfo(filterKeys, isKeyFdn);
    }

    /**
     * Qry long id and union longid
     *
     * @param filterKeys filter filed list
     * @param isKeyFdn is union get longid
     * @return rssidgen info
     */
    public static List<Map<String, String>> doQryAndGenIDGenInfo(Set<String> filterKeys, boolean isKeyFdn) {
        // An empty key set returns at once, with no inventory call.
        if (CollectionUtils.isEmpty(filterKeys)) {
            return Collections.emptyList();
        }
        // Query LTP resources by fdn or res id
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.NATIVE_ID);
        // The query asks for both RES_ID and NATIVE_ID, because every output entry needs both the
        // uuid and the FDN.
        List<Map<String, Object>> ltpInv;
        if (isKeyFdn) {
            // isKeyFdn decides whether the keys are matched against NATIVE_ID (FDN) or RES_ID.
            ltpInv = queryByFdn(new HashSet<>(filterKeys), supportAttrList);
        } else {
            ltpInv = queryByResId(new HashSet<>(filterKeys), supportAttrList);
        }
        List<Map<String, String>> idgenInfos = new ArrayList<>(ltpInv.size());
        ltpInv.forEach(map -> {
            String uuid = RssInvUtil.getSingleStrValue(map, FixedNetworkLTP.RES_ID.getFieldName());
            String fdn = RssInvUtil.getSingleStrValue(map, FixedNetworkLTP.NATIVE_ID.getFieldName());
            // An LTP missing either its resource ID or its FDN is skipped, so the output can be
            // shorter than the input set.
            if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(fdn)) {
                Map<String, String> idgenInfo = new HashMap<>(2);
                idgenInfo.put("uuid", uuid);
                // The exid is produced from the FDN by the LongIDGenUtil singleton, and this is
                // the value later sent for long-ID creation.
                idgenInfo.put("exid", LongIDGenUtil.getInstance().genExid(fdn));
                idgenInfos.add(idgenInfo);
            }
        });
        LOGGER.warn("Gen exid for Ltp, data size={}, exids size= {}.",
                filterKeys.size(), idgenInfos.size());
        return idgenInfos;
    }
}

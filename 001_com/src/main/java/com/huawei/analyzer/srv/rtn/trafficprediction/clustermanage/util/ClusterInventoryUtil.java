/*
 * Builds the inventory query requests used to look up clusters, radio links and RTN network
 * elements, and the relation records that link radio links to a cluster. Every builder starts with
 * a condition that the resource's "status" property equals "0" and then adds its own filters. It
 * passes the finished list to InvQueryRequestUtil.buildQueryFilter, so every condition must be in
 * the list before that call. Each request also sets the inventory fields to return and a single
 * ascending sort property, and most builders set the page size to
 * ClusterConstants.MAX_QUERY_PAGE_SIZE. The class keeps no state, and each call returns a new
 * request.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util;

import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryRequestUtil;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.common.ClusterConstants;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.InvRelationData;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ClusterInventoryUtil {
    /**
     * Condition id for the status filter in the cluster and plain radio-link builders; the NE and
     * member-link builders use FILTER_ID_NE_STATUS for the same check.
     */
    private static final String FILTER_ID_RES_TYPE_STATUS = "resTypeStatus";

    /**
     * Reused as the id of every "in" match on NE and radio-link requests, whatever property it
     * compares ("1004", "1001" or the caller's neType).
     */
    private static final String FILTER_ID_NE_UUID = "neUuid";

    private static final String FILTER_ID_NE_STATUS = "neStatus";

    /**
     * Property compared with "0" in every status condition built here.
     */
    private static final String INV_PROP_STATUS = "status";

    /**
     * Static methods only; the class is never instantiated.
     */
    private ClusterInventoryUtil() {
    }

    /**
     * build get cluster Inventory info request info
     * @param clusterName cluster name
     * @param uuidFilterList uuid list for query filter
     * @return inventory query request
     */
    public static InvQueryRequest buildClusterInvReqByPage(String clusterName, List<String> uuidFilterList) {
        // The status condition is always present, while the name and uuid filters are optional.
        // With a null or empty name and uuid list, the request matches every cluster that passes
        // the status check, sorted ascending by "1002".
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.CLUSTER.getValue());
        request.setInventoryFields(ClusterConstants.CLUSTER_INV_PROPERTIES);
        List<InvCondition> conditions = new ArrayList<>();

        conditions.add(InvQueryRequestUtil.buildCondition(FILTER_ID_RES_TYPE_STATUS, RtnResType.CLUSTER.getValue(),
            INV_PROP_STATUS, "=", Collections.singletonList("0")));

        // StringUtils.isNotEmpty treats null and "" alike, so neither adds a "like" condition on
        // "1002".
        if (StringUtils.isNotEmpty(clusterName)) {
            conditions.add(InvQueryRequestUtil.buildCondition("clusterName", RtnResType.CLUSTER.getValue(), "1002",
                "like", Collections.singletonList(clusterName)));
        }

        // A null or empty uuid list adds no "in" condition, so the result is not narrowed by uuid.
        if (CollectionUtils.isNotEmpty(uuidFilterList)) {
            conditions.add(InvQueryRequestUtil.buildCondition("uuidList", RtnResType.CLUSTER.getValue(), "1004", "in",
                uuidFilterList));
        }

        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1002", "asc")));
        return request;
    }

    /**
     * build get cluster Inventory info request info
     * @param clusterUuid cluster uuid
     * @return inventory query request
     */
    public static InvQueryRequest buildClusterInvReqbyUuid(String clusterUuid) {
        // Returns only fields "1002" and "1004" and matches the one uuid against "1004" with "in".
        // The uuid is wrapped in a one-element list, so a null uuid still adds a condition holding
        // null.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.CLUSTER.getValue());
        request.setInventoryFields(Arrays.asList("1002", "1004"));
        List<InvCondition> conditions = new ArrayList<>(1);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_RES_TYPE_STATUS,
                RtnResType.CLUSTER.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(cond);
        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        cond = InvQueryRequestUtil.buildCondition("clusterUuid", RtnResType.CLUSTER.getValue(), "1004", "in",
                Collections.singletonList(clusterUuid));
        conditions.add(cond);
        // The filter is rebuilt after the uuid condition is added, so it covers both the status
        // and the uuid condition.
        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1004", "asc")));
        return request;
    }

    /**
     * build radio link inventory info request info
     * @return build Radio Link Inventory Info request info
     */
    public static InvQueryRequest buildRadioLinkInvReq() {
        // Starts from the shared radio-link request (fields, sort on "1004", maximum page size)
        // and adds only the status condition, so it asks for every radio link that passes that
        // check.
        InvQueryRequest queryRequest = getInvRadioLinkQueryRequest();

        List<InvCondition> conditions = new ArrayList<>(1);
        InvCondition statusCondition = InvQueryRequestUtil.buildCondition(FILTER_ID_RES_TYPE_STATUS,
            RtnResType.RADIO_LINK.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(statusCondition);

        queryRequest.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        return queryRequest;
    }

    /**
     * build radio link inventory info request info
     * @param radioLinkUuids radioLinkUuids
     * @return build Radio LinkInventory Info request info
     */
    public static InvQueryRequest buildRadioLinkInvReqByUuid(List<String> radioLinkUuids) {
        // Same base as buildRadioLinkInvReq plus an "in" match of the given uuids on "1004". The
        // list is passed through as given, with no emptiness check.
        InvQueryRequest queryRequest = getInvRadioLinkQueryRequest();

        List<InvCondition> conditions = new ArrayList<>(1);
        InvCondition statusCondition = InvQueryRequestUtil.buildCondition(FILTER_ID_RES_TYPE_STATUS,
            RtnResType.RADIO_LINK.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(statusCondition);

        InvCondition cond = InvQueryRequestUtil.buildCondition("linkUuid", RtnResType.RADIO_LINK.getValue(), "1004",
            "in", radioLinkUuids);
        conditions.add(cond);

        queryRequest.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        return queryRequest;
    }

    /**
     * Shared base for the two radio-link builders above. It leaves the filter unset, and each
     * caller must set it after adding its conditions.
     */
    private static InvQueryRequest getInvRadioLinkQueryRequest() {
        InvQueryRequest queryRequest = new InvQueryRequest();
        queryRequest.setResSpecType(RtnResType.RADIO_LINK.getValue());
        queryRequest.setInventoryFields(
            Arrays.asList("1004", "1008", "1009", "1902"));
        queryRequest.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1004", "asc")));
        queryRequest.setPageSize(ClusterConstants.MAX_QUERY_PAGE_SIZE);
        return queryRequest;
    }

    /**
     * build get rtn ne inventory info request info
     * @param neNativeIds neNativeIds
     * @return inventory query request
     */
    public static InvQueryRequest buildRtnNeInvReq(List<String> neNativeIds) {
        // Matches the given ids against "1004", returns fields "1002", "1004" and "1902", and
        // sorts by "1002".
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RTN_NE.getValue());
        request.setInventoryFields(Arrays.asList("1002", "1004", "1902"));
        List<InvCondition> conditions = new ArrayList<>(2);
        InvCondition statusCond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS,
            RtnResType.RTN_NE.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(statusCond);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_UUID, RtnResType.RTN_NE.getValue(), "1004",
            "in", neNativeIds);
        conditions.add(cond);
        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1002", "asc")));
        request.setPageSize(ClusterConstants.MAX_QUERY_PAGE_SIZE);
        return request;
    }

    /**
     * build get rtn ne inventory info request info
     * @param neFdns neFdns
     * @return inventory query request
     */
    public static InvQueryRequest buildRtnNeInvReqByFdn(List<String> neFdns) {
        // Same shape as buildRtnNeInvReq, but the ids are matched against "1001" and results are
        // sorted by "1004". The condition keeps the id FILTER_ID_NE_UUID.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RTN_NE.getValue());
        request.setInventoryFields(Arrays.asList("1001", "1004", "1902"));
        List<InvCondition> conditions = new ArrayList<>(2);
        InvCondition statusCond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS,
            RtnResType.RTN_NE.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(statusCond);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_UUID, RtnResType.RTN_NE.getValue(), "1001",
            "in", neFdns);
        conditions.add(cond);
        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1004", "asc")));
        request.setPageSize(ClusterConstants.MAX_QUERY_PAGE_SIZE);
        return request;
    }

    /**
     * build get rtn ne inventory info request info
     * @param neNativeIds neNativeIds
     * @param strFilter nameFilter
     * @return inventory query request
     */
    public static InvQueryRequest buildRtnNeInvReqByFilter(List<String> neNativeIds,String strFilter) {
        // Combines three conditions: status, an "in" match of ids on "1004", and a
        // case-insensitive "like" on "1002".
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RTN_NE.getValue());
        request.setInventoryFields(Arrays.asList("1002", "1004"));
        List<InvCondition> conditions = new ArrayList<>(3);
        InvCondition statusCond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS,
            RtnResType.RTN_NE.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(statusCond);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_UUID, RtnResType.RTN_NE.getValue(), "1004",
            "in", neNativeIds);
        conditions.add(cond);
        // strFilter is wrapped even when it is null or empty, so this builder always adds the name
        // condition.
        InvCondition nameCond = buildConditionNoCaseSensitive(Collections.singletonList(strFilter));
        conditions.add(nameCond);
        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1002", "asc")));
        request.setPageSize(ClusterConstants.MAX_QUERY_PAGE_SIZE);
        return request;
    }

    /**
     * Set field by field instead of through InvQueryRequestUtil.buildCondition, so that
     * setCaseSensitive(false) can be applied to the "like" match on "1002" under the id "neName".
     */
    private static InvCondition buildConditionNoCaseSensitive(List<String> values) {
        final InvCondition condition = new InvCondition();
        condition.setId("neName");
        condition.setResSpecID(RtnResType.RTN_NE.getValue());
        condition.setInvProperty("1002");
        condition.setCaseSensitive(false);
        condition.setOperator("like");
        condition.setValues(values);
        return condition;
    }

    /**
     * build get cluster related radio Link inventory info
     * @param neType neType
     * @param neNativeIds neNativeIds
     * @return Radio Link inventory info request
     */
    public static InvQueryRequest buildRadioLinkInvReqByNe(String neType, List<String> neNativeIds) {
        // The property matched by "in" is the caller's neType, so one builder can match the ids
        // against whichever radio-link property the caller names.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RADIO_LINK.getValue());
        request.setInventoryFields(
            Arrays.asList("1002", "1004", "1008", "1009"));

        List<InvCondition> conditions = new ArrayList<>(2);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS, RtnResType.RADIO_LINK.getValue(),
            INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(cond);
        cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_UUID, RtnResType.RADIO_LINK.getValue(), neType, "in",
            neNativeIds);
        conditions.add(cond);

        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1002", "asc")));
        request.setPageSize(ClusterConstants.MAX_QUERY_PAGE_SIZE);
        return request;
    }

    /**
     * build get cluster related radio Link inventory info
     * @param radioLinkUUIDList radioLinkUuidList
     * @param linkName link name for the "like" filter; null or empty adds no condition
     * @return Radio Link inventory info request
     */
    public static InvQueryRequest buildRadioLinkMemberInvReq(List<String> radioLinkUUIDList, String linkName) {
        // Asks for eight radio-link fields and matches the uuids against "1004". It adds a "like"
        // on "1002" only for a non-empty linkName and sorts by "1004".
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RADIO_LINK.getValue());
        request.setInventoryFields(Arrays.asList("1002", "1004", "1005",
            "1024", "1025", "1026", "1027",
            "1902"));

        List<InvCondition> conditions = new ArrayList<>(2);
        InvCondition cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS, RtnResType.RADIO_LINK.getValue(),
            INV_PROP_STATUS, "=", Collections.singletonList("0"));
        conditions.add(cond);
        cond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_UUID, RtnResType.RADIO_LINK.getValue(), "1004", "in",
            radioLinkUUIDList);
        conditions.add(cond);
        if (StringUtils.isNotEmpty(linkName)) {
            conditions.add(InvQueryRequestUtil.buildCondition("linkName", RtnResType.RADIO_LINK.getValue(), "1002",
                "like", Collections.singletonList(linkName)));
        }

        request.setFilter(InvQueryRequestUtil.buildQueryFilter(conditions));
        request.setOrder(Collections.singletonList(InvQueryRequestUtil.constructOrder("1004", "asc")));

        return request;
    }

    /**
     * generate Cluster Link Relationships
     * @param radioLinkIds radioLinkIds
     * @param clusterId clusterId
     * @return operation result
     */
    public static List<Map<String, Object>> generateClusterLinkRelData(final List<InvID> radioLinkIds,
        final InvID clusterId) {
        // Produces one relation map per radio link, each with the cluster as source and the radio
        // link as destination, typed RADIO_LINK under ClusterConstants.CLUSTER_SERVICE_TYPE. The
        // output keeps the input order. For example, two links give two maps that share srcUuid
        // clusterId.getLongId(), and an empty list gives an empty result.
        final List<Map<String, Object>> newRelDatas = new ArrayList<>();
        for (InvID radioLinkId : radioLinkIds) {
            Map<String, Object> relData = InvRelationData
                .builder()
                .srcUuid(clusterId.getLongId())
                .srcResId(clusterId.getResId())
                .dstUuid(radioLinkId.getLongId())
                .dstResId(radioLinkId.getResId())
                .dstResType(RtnResType.RADIO_LINK)
                .servicetype(ClusterConstants.CLUSTER_SERVICE_TYPE)
                .build()
                .toMap();
            newRelDatas.add(relData);
        }
        return newRelDatas;
    }
}

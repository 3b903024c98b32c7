/*
 * Enriches newly added OTS trail records and derives their inventory relations; relation adds and
 * updates go on to the base handler. On add, it builds FiberLink, OTSTTP and OTSTTPOptInfo
 * relations, then fills in-site, proxy port, device ID and insertion loss fields on the same
 * records. It returns those records with the de-duplicated relations. Outside an incremental
 * trigger, proxy OMS port IDs come from a chain of lookups: proxy OTS port long IDs to resource
 * IDs, resource IDs to OTS TTP FDNs, those FDNs rewritten to OMS FDNs, and OMS exids to long IDs.
 * A stage that finds nothing returns an empty map, which ends the chain and leaves the OMS fields
 * unset.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.IncrementFlagUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtsTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyTrailHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.FiberLinkRelOtnTrailUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtsTrailUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * OtsTrail分析处理类
 * 
 */
public class OtsTrailHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtsTrailHandler.class);

    /**
     * Used both as the LTP type name in the OTS TTP inventory query and as the substring replaced
     * by OMSTTP_FDN_SYMBOL when an OTS TTP FDN is turned into its OMS TTP FDN.
     */
    private static final String OTSTTP_FDN_SYMBOL = "OTS";

    private static final String OMSTTP_FDN_SYMBOL = "OMS";

    @Override
    public InvResType getResType() {
        return new InvResType("OTSTrail");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(),
                JsonUtil.toJson(addList));
        // Copied into a new ArrayList so that the two TTP relation lists below can be appended,
        // whatever list type the generator returns.
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGeneratorByRss
                .generateServiceForOtnTrail(getResType(), addList, "FiberLink"));
        // 创建otsTrail到otsTtp的关系
        List<InvRelationModel> otsTtpRelations = RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList,
                "OTSTTP");
        relDatas.addAll(otsTtpRelations);
        List<InvRelationModel> otsTtpOptInfoRelations = RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(),
                addList, "OTSTTPOptInfo");
        relDatas.addAll(otsTtpOptInfoRelations);

        // 设置otstrail的内部源、宿
        AnlyTrailHelper.setInSite(addList, OTSTrail.IN_SITE.getAnlyField());
        // Writes proxy port IDs into the records of addList in place, and those same records are
        // what the result carries as added data.
        handlerProxyPorts(addList);
        // 聚合设备ID
        AnlyOtsTrailHelper.setAEndDeviceID(addList);
        AnlyOtsTrailHelper.setZEndDeviceID(addList);
        OtsTrailUtil.fillInsertionLoss(addList);
        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        // Duplicates are removed only from the relations returned in the result; the monitoring
        // updates below receive the unfiltered OTSTTP and OTSTTPOptInfo relation lists.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
        TtpUtil.updateIsMonitored("OTSTTP", otsTtpRelations);
        TtpUtil.updateIsMonitored("OTSTTPOptInfo", otsTtpOptInfoRelations);
        // Runs after every fill step above, so it receives the records with their proxy port,
        // device and insertion loss fields already set.
        FiberLinkRelOtnTrailUtil.updateByOtsTrail(addList);
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", invRelationType.getRelationName(),
                JsonUtil.toJson(list));
        return super.handleRelationAdd(invRelationType, list);
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        // The base update handling receives only the records that FilterOtnTrailUtils.filterByFdn
        // keeps for the OTSTrail type, not the full list.
        return super.handleResUpdate(invResType,
                FilterOtnTrailUtils.filterByFdn(list, Lists.newArrayList("OTSTrail")));
    }

    /**
     * On an incremental trigger, AnlyOtsTrailHelper sets the A-end out and Z-end in proxy optical
     * port IDs. Otherwise the IDs already present in the records are read, and the matching OMS
     * proxy port long IDs are resolved from them.
     */
    private void handlerProxyPorts(List<Map<String, Object>> addList) {
        if (IncrementFlagUtils.isIncrementTrigger()) {
            AnlyOtsTrailHelper.setAProxyOpticalOutPortID(addList);
            AnlyOtsTrailHelper.setZProxyOpticalInPortID(addList);
        } else {
            // 非增量时，根据otsttp和omsttp的fdn关联出代理口的longid
            updateProxyOpticalOTSOMSPortId(addList);
        }
    }

    private void updateProxyOpticalOTSOMSPortId(List<Map<String, Object>> addList) {
        Map<String, String> portLongIdToFdn = getProxyPortLongIdToFdn(addList);
        updateProxyOMSTTPPortLongId(addList, portLongIdToFdn);
    }

    /**
     * Returns with a warning when no OMS proxy port long ID was found. Otherwise every record with
     * at least one proxy optical port has both ends tried, and an end without a match is only
     * logged.
     */
    private void updateProxyOMSTTPPortLongId(List<Map<String, Object>> addList, Map<String, String> portLongIdToFdn) {
        // 给otsttp对应的omsttp的longid赋值
        Map<String, String> otsttpLongIdToOMSTTPFdn = convertOTSTTPLongIdToOMSTTPFdn(portLongIdToFdn);
        Map<String, String> omsTTPExidToLongId = getOmsProxyPortExidToLongId(otsttpLongIdToOMSTTPFdn);
        if (MapUtils.isEmpty(omsTTPExidToLongId)) {
            LOGGER.warn("can not find any proxy omsttp.");
            return;
        }
        addList.stream().filter(this::isDataHasProxyPort).forEach(invRecord -> {
            updateOmsProxyPortId(invRecord, otsttpLongIdToOMSTTPFdn, true, omsTTPExidToLongId);
            updateOmsProxyPortId(invRecord, otsttpLongIdToOMSTTPFdn, false, omsTTPExidToLongId);
        });
    }

    /**
     * Keeps every OTS TTP long ID key and maps its FDN to the OMS form, so an empty FDN stays an
     * empty string rather than dropping the entry.
     */
    private Map<String, String> convertOTSTTPLongIdToOMSTTPFdn(Map<String, String> portLongIdToFdn) {
        Map<String, String> otsttpLongIdToOMSTTPExids = new HashMap<>(portLongIdToFdn.size());
        portLongIdToFdn.forEach(
                (key, value) -> otsttpLongIdToOMSTTPExids.put(key, convertOTSFdnToOMSFdn(value)));
        return otsttpLongIdToOMSTTPExids;
    }

    /**
     * The A end reads APROXY_OPTICAL_OUT_PORT_ID and writes APROXY_OMS_PORT_OUT_ID; the Z end
     * reads ZPROXY_OPTICAL_IN_PORT_ID and writes ZPROXY_OMS_PORT_IN_ID. The OMS FDN found for the
     * OTS long ID is turned into an exid by LongIDGenUtil, and the record changes only when that
     * exid is a key of omsTTPExidToLongId.
     */
    private void updateOmsProxyPortId(Map<String, Object> invRecord, Map<String, String> otsttpLongIdToOMSTTPFdn,
        boolean isAEnd, Map<String, String> omsTTPExidToLongId) {
        String otsttpLongIdField = isAEnd ? OTSTrail.APROXY_OPTICAL_OUT_PORT_ID.getAnlyField()
                : OTSTrail.ZPROXY_OPTICAL_IN_PORT_ID.getAnlyField();
        String omsttpLongIdField = isAEnd ? OTSTrail.APROXY_OMS_PORT_OUT_ID.getAnlyField()
                : OTSTrail.ZPROXY_OMS_PORT_IN_ID.getAnlyField();
        String otsttpLongId = RssInvUtil.getSingleStrValue(invRecord, otsttpLongIdField);
        String omsttpExid = LongIDGenUtil.getInstance().genExid(otsttpLongIdToOMSTTPFdn.get(otsttpLongId));
        if (omsTTPExidToLongId.containsKey(omsttpExid)) {
            invRecord.put(omsttpLongIdField, omsTTPExidToLongId.get(omsttpExid));
            LOGGER.warn("Update field = {}, data = {}.", omsttpLongIdField, JsonUtil.toJson(invRecord));
        } else {
            LOGGER.warn("can not update {} to longid, fdn = {}, exid = {}.", omsttpLongIdField,
                    otsttpLongIdToOMSTTPFdn.get(otsttpLongId), omsttpExid);
        }
    }

    /**
     * Distinct, non-empty OMS FDNs are queried in one batch; when none remain, the query is
     * skipped and an empty list is returned.
     */
    private List<Map<String, String>> getOmsProxyPortExidAndUuids(Map<String, String> portLongIdToFdn) {
        Set<String> omsttpFdns = portLongIdToFdn.values()
                .stream()
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(omsttpFdns)) {
            return Collections.emptyList();
        }
        return FixedNetworkLTPService.doQryAndGenIDGenInfo(omsttpFdns, true);
    }

    /**
     * FixedNetworkLTPService.getLtpKeyToLongIds turns the batch query result into the map that
     * updateOmsProxyPortId looks up by exid.
     */
    private Map<String, String> getOmsProxyPortExidToLongId(Map<String, String> otsttpLongIdToOMSTTPFdn) {
        List<Map<String, String>> exidAndUuidList = getOmsProxyPortExidAndUuids(otsttpLongIdToOMSTTPFdn);
        return FixedNetworkLTPService.getLtpKeyToLongIds(exidAndUuidList, true);
    }

    /**
     * Queries the LTP inventory for the given resource IDs limited to the OTS type, reading only
     * RES_ID and NATIVE_ID. It maps each resource ID to its NATIVE_ID, which this class treats as
     * the OTS TTP FDN; an empty query result is logged as an error and gives an empty map.
     */
    private Map<String, String> getProxyOTSTTPResIdToFdn(Map<String, String> proxyLongIdToResId) {
        Set<String> resIds = new HashSet<>(proxyLongIdToResId.values());
        List<RssResource> qryFields = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.NATIVE_ID);

        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(FixedNetworkLTP.RES_ID.getFieldName(), resIds);
        filterMap.put(FixedNetworkLTP.LTP_TYPE_NAME.getFieldName(), Lists.newArrayList(OTSTTP_FDN_SYMBOL));
        List<Map<String, Object>> otsttpInv = FixedNetworkLTPService.query(filterMap, qryFields);
        if (CollectionUtils.isNotEmpty(otsttpInv)) {
            Map<String, String> otsttpResIdToFdn = new HashMap<>(otsttpInv.size());
            otsttpInv.forEach(inv -> otsttpResIdToFdn.put(RssInvUtil.getSingleStrValue(inv, FixedNetworkLTP.RES_ID.getFieldName()),
                RssInvUtil.getSingleStrValue(inv, FixedNetworkLTP.NATIVE_ID.getFieldName())));
            return otsttpResIdToFdn;
        }
        LOGGER.error("can not qry otsttp inv, resIds = {}", JsonUtil.toJson(resIds));
        return Collections.emptyMap();
    }

    /**
     * Collects the non-empty Z-end in and A-end out proxy optical port IDs of all records into a
     * set, so a port shared by several trails is converted once. With no IDs, the conversion is
     * skipped.
     */
    private Map<String, String> getProxyOTSTTPPortResInsIdToResId(List<Map<String, Object>> addList) {
        Set<String> proxyPortResInsIds = new HashSet<>();
        addList.forEach(invRecord -> {
            String proxyInPortId = RssInvUtil.getSingleStrValue(invRecord,
                    OTSTrail.ZPROXY_OPTICAL_IN_PORT_ID.getAnlyField());
            if (StringUtils.isNotEmpty(proxyInPortId)) {
                proxyPortResInsIds.add(proxyInPortId);
            }
            String proxyOutPortId = RssInvUtil.getSingleStrValue(invRecord,
                    OTSTrail.APROXY_OPTICAL_OUT_PORT_ID.getAnlyField());
            if (StringUtils.isNotEmpty(proxyOutPortId)) {
                proxyPortResInsIds.add(proxyOutPortId);
            }
        });
        if (CollectionUtils.isEmpty(proxyPortResInsIds)) {
            return Collections.emptyMap();
        }
        return ServiceTrailComUtil.getKeyConvertMap(null, proxyPortResInsIds, false);
    }

    /**
     *
     * @param addList
     *            all of the added otstrails
     * @return longId of proxyPort to the fdn of the otsttp
     */
    private Map<String, String> getProxyPortLongIdToFdn(List<Map<String, Object>> addList) {
        // 获取代理OTSTTP的longid到resid的映射
        Map<String, String> otsttpLongIdToResId = getProxyOTSTTPPortResInsIdToResId(addList);
        // Without any proxy OTS TTP, no LTP query is made, and only the first record is logged.
        if (MapUtils.isEmpty(otsttpLongIdToResId)) {
            LOGGER.error("can not get proxy otsttp resInsIdToResId, data[0] = {}.",
                    addList.isEmpty() ? "" : JsonUtil.toJson(addList.get(0)));
            return Collections.emptyMap();
        }
        LOGGER.warn("Proxy Otsttp size = {}.", otsttpLongIdToResId.size());

        // 获取代理OTSTTP的resid到fdn的映射
        Map<String, String> otsttpResIdToFdn = getProxyOTSTTPResIdToFdn(otsttpLongIdToResId);

        // 这里通过longid做key，fdn做value
        Map<String, String> otsttpLongIdToFdn = new HashMap<>(otsttpLongIdToResId.size());
        // Joins the two maps on resource ID, e.g. long ID L with resource ID R, and R mapped to
        // FDN F, gives L to F. A long ID is dropped when its resource ID is empty or was not
        // returned by the OTS TTP query.
        otsttpLongIdToResId.forEach((key, value) -> {
            if (otsttpResIdToFdn.containsKey(value) && StringUtils.isNotEmpty(value)) {
                otsttpLongIdToFdn.put(key, otsttpResIdToFdn.get(value));
            }
        });
        return otsttpLongIdToFdn;
    }

    /**
     * Serves as the record filter before OMS port updates; a record qualifies when either end has
     * a proxy optical port ID.
     */
    private boolean isDataHasProxyPort(Map<String, Object> invRecord) {
        String proxyInPortId = RssInvUtil.getSingleStrValue(invRecord,
                OTSTrail.ZPROXY_OPTICAL_IN_PORT_ID.getAnlyField());
        String proxyOutPortId = RssInvUtil.getSingleStrValue(invRecord,
                OTSTrail.APROXY_OPTICAL_OUT_PORT_ID.getAnlyField());
        return StringUtils.isNotEmpty(proxyInPortId) || StringUtils.isNotEmpty(proxyOutPortId);
    }

    /**
     * String.replace swaps every occurrence, not just the first, so x/OTS/1 becomes x/OMS/1; null
     * or empty input gives an empty string.
     */
    private String convertOTSFdnToOMSFdn(String otsFdn) {
        return StringUtils.isEmpty(otsFdn) ? StringUtils.EMPTY : otsFdn.replace(OTSTTP_FDN_SYMBOL, OMSTTP_FDN_SYMBOL);
    }
}

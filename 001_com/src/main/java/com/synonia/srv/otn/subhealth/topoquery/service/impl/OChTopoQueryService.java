/*
 * Builds a two-node OCH-layer topology for one OCH trail and recolours the links of a cached one
 * by health. queryTopo runs four steps that share one OchTopo. First the trail's relations give
 * the source and sink TTP ids. Then the TTP inventory gives device and port ids, and a site or NE
 * lookup gives node names and FDNs. Last, nodes, ports and one or two links are assembled from
 * those fields. Links take their node ids from the same FDNs as the nodes. fillHealthStatusInfo
 * finds the links again by the trail uuid and by the reverse-id suffix used at build time.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.LinkServiceType;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryDataUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv.Direction;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv.TopoLevel;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv.TopoLinkStatus;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv.TopoNodeType;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryService;
import com.synonia.srv.otn.subhealth.topoquery.utils.QryOchTrailPropsUtil;
import com.synonia.srv.otn.subhealth.topoquery.utils.TopoQueryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoEntity;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoNode;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoPort;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.cbb.sdk.perfinv.PerfInventoryUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 构造OCH层Topo数据
 *
 **/
@Component("OChTopoQueryService")
public class OChTopoQueryService implements ITopoQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(OChTopoQueryService.class);
    private static final int ORDER_NUM = 2;

    /**
     * The order is required, since each step reads fields the step before it set on ochTopo. Any
     * step can throw ServiceException, which ends the build with no topology returned.
     */
    @Override
    public TopoConnection queryTopo(final OchTopo ochTopo, final TopoRequest topoRequest) throws ServiceException {
        qryOCHSrcAndSnk(ochTopo);
        qryOCHTTPInfoByUUID(ochTopo);
        qryNeOrOne(ochTopo);
        return initOCHTopoConnection(ochTopo);
    }

    /**
     * Trail properties, including current health values, are read afresh from the request. Only
     * the status colour of existing links changes; nodes and ports stay as cached. A link missing
     * from the cache is logged, not thrown.
     */
    @Override
    public void fillHealthStatusInfo(TopoConnection topoConnection, TopoRequest topoRequest) throws ServiceException {
        OchTopo ochTopo = QryOchTrailPropsUtil.qryOchInfo(topoRequest);

        Map<String, TopoLink> links = topoConnection.getLinks().getPosWorkLinks();

        // initOCHTopoConnection stored the positive link under the trail uuid, so the same key
        // finds it here.
        TopoLink link = links.get(ochTopo.getUuid());
        if(link == null){
            LOGGER.error("Cached Topo not found uuid {}", ochTopo.getUuid());
        } else {
            link.setStatus(TopoLinkStatus.getTopoLinkStatus(toHealthStatus(ochTopo.getPositiveHealthStatus())).getColor());
        }

        if(TopoQueryUtil.isOchBI(ochTopo.getDirection())) {
            // The key is rebuilt the same way it was built: uuid "T1" becomes "T1_" followed by
            // the REVERSE direction name.
            TopoLink reverseLink = links.get(getReverseLinkId(ochTopo.getUuid()));
            if(reverseLink == null){
                LOGGER.error("Cached Topo not found reverse uuid {}", ochTopo.getUuid());
            } else {
                reverseLink.setStatus(TopoLinkStatus.getTopoLinkStatus(toHealthStatus(ochTopo.getReverseHealthStatus())).getColor());
            }
        }

    }

    // 无健康状态时按健康处理
    private int toHealthStatus(Double status) {
        // intValue truncates, so a stored 2.7 becomes status 2.
        return status == null ? HealthStatus.HEALTHY.getValue() : status.intValue();
    }


    /**
     * Relations from the trail to OCHTTP give its endpoints. A-list entries go to the source and
     * Z-list entries to the sink. Entries missing either key, or of another service type, are
     * skipped. Several TTPs on one end are joined with "&": "a1" then "a2" gives "a1&a2". A field
     * that already holds a value is appended to, not replaced.
     */
    private void qryOCHSrcAndSnk(final OchTopo ochTopo) throws ServiceException {
        List<Map<String, Object>> relationLinkList = PerfInventoryUtil.queryGPRelation(OtnResType.OCHTRAIL.getName(), Collections.singletonList(ochTopo.getUuid()), null, OtnResType.OCHTTP.getName());

        // An empty relation list means no endpoints can be found, so the build stops here.
        if (CollectionUtils.isEmpty(relationLinkList)) {
            throw new ServiceException("query OCHTTP by OCHTrail uuid return empty.");
        }

        for (Map<String, Object> relationMap : relationLinkList) {
            if (relationMap != null && relationMap.containsKey(InventorySetting.RELATION.DST_UUID.getName())
                    && relationMap.containsKey(InventorySetting.RELATION.SERVICET_TYPE.getName())) {
                if (LinkServiceType.ATTPLIST.getName().equals(relationMap.get(InventorySetting.RELATION.SERVICET_TYPE.getName()))) {
                    if (StringUtils.isNotEmpty(ochTopo.getSrcOchTTP())) {
                        ochTopo.setSrcOchTTP(ochTopo.getSrcOchTTP() + "&" + relationMap.get(InventorySetting.RELATION.DST_UUID.getName()));
                    } else {
                        ochTopo.setSrcOchTTP(relationMap.get(InventorySetting.RELATION.DST_UUID.getName()).toString());
                    }
                } else if (LinkServiceType.ZTTPLIST.getName().equals(relationMap.get(InventorySetting.RELATION.SERVICET_TYPE.getName()))) {
                    if (StringUtils.isNotEmpty(ochTopo.getSnkOchTTP())) {
                        ochTopo.setSnkOchTTP(ochTopo.getSnkOchTTP() + "&" + relationMap.get(InventorySetting.RELATION.DST_UUID.getName()));
                    } else {
                        ochTopo.setSnkOchTTP(relationMap.get(InventorySetting.RELATION.DST_UUID.getName()).toString());
                    }
                }
            }
        }
    }

    /**
     * A missing source or sink TTP string, as set by qryOCHSrcAndSnk, throws.
     * Splitting on "&" undoes the join so every TTP is fetched in one inventory call.
     */
    private void qryOCHTTPInfoByUUID(final OchTopo ochTopo) throws ServiceException {
        if (StringUtils.isEmpty(ochTopo.getSrcOchTTP()) || StringUtils.isEmpty(ochTopo.getSnkOchTTP())) {
            throw new ServiceException("query OCHTTP by OCHTrail uuid return no src or snk ochttp.");
        }

        List<String> srcOCHTTP = Arrays.asList(ochTopo.getSrcOchTTP().split("&"));
        List<String> snkOCHTTP = Arrays.asList(ochTopo.getSnkOchTTP().split("&"));

        List<String> list = new ArrayList<>();
        list.addAll(srcOCHTTP);
        list.addAll(snkOCHTTP);
        InvQueryData ochTTPInv = InvQueryUtil.qryInvByResInsIds(OtnResType.OCHTTP.getValue(), Arrays.asList(OtnSubHealthInv.OCHTTP.DEVID.getValue(), OtnSubHealthInv.OCHTTP.PORTID.getValue()), list);
        // A result of one record or fewer fails, because source and sink are expected as separate
        // TTP records.
        if (ochTTPInv == null || ochTTPInv.getInvAddedData() == null || ochTTPInv.getInvAddedData().size() <= 1) {
            throw new ServiceException("query ochttp result is null!");
        }
        LOGGER.info("qryOCHTTPInfoByUUID InvQueryData is {}", JsonUtil.toJson(ochTTPInv));

        // Source and sink records are picked out of the same combined result by their TTP strings.
        Map<String, List<String>> srcSingleInv = InvQueryDataUtil.getSingleInv(ochTTPInv.getInvAddedData(), ochTopo.getSrcOchTTP());
        ochTopo.setSrcNodeId(InvQueryDataUtil.getSingleProperty(srcSingleInv, OtnSubHealthInv.OCHTTP.DEVID.getValue()));
        ochTopo.setSrcPortId(InvQueryDataUtil.getSingleProperty(srcSingleInv, OtnSubHealthInv.OCHTTP.PORTID.getValue()));

        Map<String, List<String>> snkSingleInv = InvQueryDataUtil.getSingleInv(ochTTPInv.getInvAddedData(), ochTopo.getSnkOchTTP());
        ochTopo.setSnkNodeId(InvQueryDataUtil.getSingleProperty(snkSingleInv, OtnSubHealthInv.OCHTTP.DEVID.getValue()));
        ochTopo.setSnkPortId(InvQueryDataUtil.getSingleProperty(snkSingleInv, OtnSubHealthInv.OCHTTP.PORTID.getValue()));

        // A trail whose two ends sit on the same device is rejected. A blank source device id
        // skips this check.
        if (StringUtils.isNotBlank(ochTopo.getSrcNodeId()) && ochTopo.getSrcNodeId().equals(ochTopo.getSnkNodeId())) {
            throw new ServiceException("och srcNodeId = snkNodeId");
        }
    }

    /**
     * Each end is named by the site that holds its NE when one exists, and by the NE itself
     * otherwise. The booleans passed on say which end is filled and whether the id is an NE or a
     * site. Two ends in the same non-blank site are rejected, because both would get that site's
     * FDN and so one node id.
     */
    private void qryNeOrOne(final OchTopo ochTopo) throws ServiceException {
        String srcOneUuid = qryOneByNe(ochTopo.getSrcNodeId());
        String snkOneUuid = qryOneByNe(ochTopo.getSnkNodeId());
        if (StringUtils.isNotBlank(srcOneUuid) && srcOneUuid.equals(snkOneUuid)) {
            throw new ServiceException("och srcNode oneId = snkNode oneId");
        } else if (StringUtils.isNotBlank(srcOneUuid)) {
            qryNeOrOneByUuid(srcOneUuid, true, false, ochTopo);
        } else {
            qryNeOrOneByUuid(ochTopo.getSrcNodeId(), true, true, ochTopo);
        }

        if (StringUtils.isNotBlank(snkOneUuid)) {
            qryNeOrOneByUuid(snkOneUuid, false, false, ochTopo);
        } else {
            qryNeOrOneByUuid(ochTopo.getSnkNodeId(), false, true, ochTopo);
        }
    }

    /**
     * Looks up the site-to-NE relation with the NE uuid as destination. Only the first relation's
     * source uuid is used. An empty string means no site, and the caller then falls back to the
     * NE.
     */
    private String qryOneByNe(String uuid) throws ServiceException {
        List<Map<String, Object>> sotnSite = PerfInventoryUtil.queryGPRelation(OtnResType.OTNSITE.getName(), null, Collections.singletonList(uuid), OtnResType.OTN_NE.getName());
        if (CollectionUtils.isNotEmpty(sotnSite) && MapUtils.isNotEmpty(sotnSite.get(0))) {
            Object srcUuid = sotnSite.get(0).get(InventorySetting.RELATION.SRC_UUID.getName());
            return srcUuid == null ? "" : srcUuid.toString();
        }
        return "";
    }

    /**
     * The source node and port get order 1 and the sink gets order 2. Nodes are keyed by the id
     * derived from the FDN, and ports by port id. A bidirectional trail gets a second link between
     * the same ends.
     */
    private TopoConnection initOCHTopoConnection(final OchTopo ochTopo) {
        TopoConnection topoConnection = TopoQueryUtil.initTopoConnection();
        String srcNodeId = TopoQueryUtil.getNodeId(TopoLevel.OCH, null, ochTopo.getSrcNodeFdn());
        TopoNode srcNode = initTopoNode(srcNodeId, ochTopo.getSrcNodeName(), 1);
        topoConnection.getNodes().getPosWorkNodes().put(srcNodeId, srcNode);
        TopoPort srcPort = initTopoPort(ochTopo.getSrcPortId(), ochTopo.getSrcPortName(), 1, srcNodeId);
        topoConnection.getPorts().getPosWorkPorts().put(ochTopo.getSrcPortId(), srcPort);

        String snkNodeId = TopoQueryUtil.getNodeId(TopoLevel.OCH, null, ochTopo.getSnkNodeFdn());
        TopoNode snkNode = initTopoNode(snkNodeId, ochTopo.getSnkNodeName(), 2);
        topoConnection.getNodes().getPosWorkNodes().put(snkNodeId, snkNode);
        TopoPort snkPort = initTopoPort(ochTopo.getSnkPortId(), ochTopo.getSnkPortName(), 2, snkNodeId);
        topoConnection.getPorts().getPosWorkPorts().put(ochTopo.getSnkPortId(), snkPort);

        TopoLink link = initTopoLink(ochTopo, Direction.POSITIVE);
        topoConnection.getLinks().getPosWorkLinks().put(link.getId(), link);

        if(TopoQueryUtil.isOchBI(ochTopo.getDirection())) {
            TopoLink reverseLink = initTopoLink(ochTopo, Direction.REVERSE);
            // initTopoLink gives both links the trail uuid as id. The suffix keeps the reverse
            // link from overwriting the positive one in the map.
            reverseLink.setId(getReverseLinkId(reverseLink.getId()));
            topoConnection.getLinks().getPosWorkLinks().put(reverseLink.getId(), reverseLink);
        }

        return topoConnection;
    }

    /**
     * isNe selects the NE or the site resource type for the query. isSource selects which end's
     * name and FDN are set. An empty result or no record for the uuid throws, leaving that end
     * unnamed.
     */
    private void qryNeOrOneByUuid(final String uuid, boolean isSource, boolean isNe, final OchTopo ochTopo) throws ServiceException {
        LOGGER.warn("uuid is {},isSource is {},isNe is {}",uuid,isSource,isNe);
        // Only DSRCRESID and SHOW_NAME are fetched. They become the node FDN, which is the source
        // of the node id, and the display name.
        String resType = isNe ? OtnResType.OTN_NE.getValue() : OtnResType.OTNSITE.getValue();
        InvQueryData invData = InvQueryUtil.qryInvByResInsIds(resType, Arrays.asList(InventorySetting.COMMON.DSRCRESID.getValue(), InventorySetting.COMMON.SHOW_NAME.getValue()), Collections.singletonList(uuid));
        if (invData == null || invData.getInvAddedData() == null || invData.getInvAddedData().size() == 0) {
            throw new ServiceException("Query OTN_NE info return empty.");
        }
        Map<String, List<String>> singleInv = InvQueryDataUtil.getSingleInv(invData.getInvAddedData(), uuid);
        if (MapUtils.isEmpty(singleInv)) {
            throw new ServiceException("Query OTN_NE info return empty. uuid is {}", uuid);
        }
        String showName = InvQueryDataUtil.getSingleProperty(singleInv, InventorySetting.COMMON.SHOW_NAME.getValue());
        String dsrcresid = InvQueryDataUtil.getSingleProperty(singleInv, InventorySetting.COMMON.DSRCRESID.getValue());
        if (isSource) {
            ochTopo.setSrcNodeName(showName);
            ochTopo.setSrcNodeFdn(dsrcresid);
        } else {
            ochTopo.setSnkNodeName(showName);
            ochTopo.setSnkNodeFdn(dsrcresid);
        }
    }

    /**
     * order places the node in the drawing: 1 for the source, 2 for the sink.
     */
    private TopoNode initTopoNode(String id, String name, int order) {
        TopoEntity entity = new TopoEntity();
        entity.setOrder(order);
        TopoNode node = new TopoNode();
        node.setId(id);
        node.setName(name);
        node.setType(TopoNodeType.NE.getName());
        node.setEntity(entity);
        return node;
    }

    /**
     * nodeId ties the port to its node, which must be the same id the node was stored under.
     */
    private TopoPort initTopoPort(String id, String name, int order, String nodeId) {
        TopoEntity entity = new TopoEntity();
        entity.setOrder(order);
        TopoPort port = new TopoPort();
        port.setId(id);
        port.setName(name);
        port.setType(TopoNodeType.PORT.getName());
        port.setEntity(entity);
        port.setNodeId(nodeId);
        return port;
    }

    /**
     * The positive link gets order 1 and the reverse link order 2. Both carry the trail uuid as
     * connectionId. Status comes from the health value for that direction.
     */
    private TopoLink initTopoLink(final OchTopo ochTopo, final Direction direction) {
        int order = direction == Direction.POSITIVE ? 1 : 2;
        TopoEntity linkEntity = new TopoEntity();
        linkEntity.setOrder(order);
        linkEntity.setConnectionId(ochTopo.getUuid());

        Double status = direction == Direction.POSITIVE ? ochTopo.getPositiveHealthStatus() : ochTopo.getReverseHealthStatus();

        // The same rule as toHealthStatus: a missing value counts as healthy, and 3.9 truncates to
        // 3.
        int healthStatus = status == null ? HealthStatus.HEALTHY.getValue() : status.intValue();

        TopoLink topoLink = new TopoLink();

        topoLink.setSrcNodeId(TopoQueryUtil.getNodeId(TopoLevel.OCH, null, ochTopo.getSrcNodeFdn()));
        topoLink.setSrcPortId(ochTopo.getSrcPortId());
        topoLink.setDstNodeId(TopoQueryUtil.getNodeId(TopoLevel.OCH, null, ochTopo.getSnkNodeFdn()));
        topoLink.setDstPortId(ochTopo.getSnkPortId());
        topoLink.setEntity(linkEntity);
        topoLink.setId(ochTopo.getUuid());
        topoLink.setName(ochTopo.getName());
        topoLink.setStatus(TopoLinkStatus.getTopoLinkStatus(healthStatus).getColor());

        // The direction name is set only on bidirectional trails, so a one-way trail's single link
        // carries none.
        if(TopoQueryUtil.isOchBI(ochTopo.getDirection())) {
            topoLink.setDirection(direction.getName());
        }
        return topoLink;
    }

    /**
     * Builds the reverse link's key, for example "T1" becomes "T1_" followed by the REVERSE
     * direction name.
     */
    private String getReverseLinkId(String linkId) {
        return linkId + "_" + Direction.REVERSE.getName();
    }
}

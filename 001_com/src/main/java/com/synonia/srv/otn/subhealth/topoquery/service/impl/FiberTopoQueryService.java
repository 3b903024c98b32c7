/*
 * Builds the fiber-level topology of an OCH trail. queryTopo first expands the trail into a
 * RouteTreeNode tree by querying route info level by level (OCH, then OMS, then OTS). Outer-link
 * fibers are collected at each node and numbered by per-direction counters that are shared over
 * the whole walk. The tree is then flattened into fiber lists keyed by direction, with child
 * branches remapped to their ancestor's work or protect direction. Each fiber becomes two nodes,
 * two ports and a link in a TopoConnection, and NE names, health status, sorting and link
 * properties are then filled in that order.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.synonia.srv.otn.subhealth.topoquery.model.FiberInfo;
import com.synonia.srv.otn.subhealth.topoquery.model.GetOTNSNCRouteInfoRsp;
import com.synonia.srv.otn.subhealth.topoquery.model.OTNSNCRouteAllInfo;
import com.synonia.srv.otn.subhealth.topoquery.model.OTNSNCRouteInfo;
import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv.TopoLevel;
import com.synonia.srv.otn.subhealth.topoquery.model.PortIndex;
import com.synonia.srv.otn.subhealth.topoquery.model.RouteTreeNode;
import com.synonia.srv.otn.subhealth.topoquery.model.WDMSubnetworkConnection;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryService;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoSortService;
import com.synonia.srv.otn.subhealth.topoquery.utils.QryFiberLinkPropsUtil;
import com.synonia.srv.otn.subhealth.topoquery.utils.QryNePropsUtil;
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
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("FiberTopoQueryService")
public class FiberTopoQueryService implements ITopoQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(FiberTopoQueryService.class);

    /**
     * Separator between the parts of a port ID and between the two port IDs of a fallback link ID.
     */
    private static final char MIDDLE_LINE = '-';

    /**
     * Sort service picked by qualifier; it runs once per query, after all nodes, ports and links
     * are in the connection.
     */
    @Autowired
    @Qualifier("fiberLinkSortService")
    private ITopoSortService fiberTopoSortService;

    @Override
    public TopoConnection queryTopo(OchTopo ochTopo, TopoRequest topoRequest) throws ServiceException {
        // Per-direction order counters. setFiberInfoMap adds one to the stored value each time, so
        // numbering keeps rising across every tree level instead of restarting at each node.
        Map<String, Integer> orderMsps = TopoQueryUtil.initOrderMap();
        // 树结构的拓扑
        RouteTreeNode root = new RouteTreeNode();
        root.setUniqueID(ochTopo.getUniqueID());
        // The root starts at OCH level with no inherited direction or OMS trail ID. A
        // ServiceException from any nested query propagates out of here and ends the whole query.
        qryFiberLinkTreeTopo(TopoLevel.OCH, root, orderMsps, null, null);
        LOGGER.warn("root info is : {}", JsonUtil.toJson(root));
        // 分级展示的拓扑
        Map<String, List<FiberInfo>> maps = new HashMap<>();
        // A null direction lets the root's own fibers stay under their own direction keys.
        setAllDireFiberInfo(root, maps, null);
        LOGGER.warn("fiber diff direction info is :{}", JsonUtil.toJson(maps));
        TopoConnection topoConnection = TopoQueryUtil.initTopoConnection();
        String emHead = TopoQueryUtil.getEMHead(ochTopo.getSrcNodeFdn());
        // emHead prefixes every NE FDN and every link ID built from a fiber's unique ID.
        fillNewTopoCollection(maps, topoConnection, emHead);
        // Only the positive work and positive protect node maps are filled by
        // fillOneFiberCollection, so names are looked up for those two maps once every fiber has
        // been placed.
        QryNePropsUtil.fillNeNames(topoConnection.getNodes().getPosWorkNodes());
        QryNePropsUtil.fillNeNames(topoConnection.getNodes().getPosProtectNodes());
        fillHealthStatusInfo(topoConnection, topoRequest);
        // 拓扑排序
        fiberTopoSortService.sortTopoConnection(topoConnection, ochTopo);
        // Every link sits in a work or protect map whatever its sense; the direction field set in
        // fillOneLink is the only mark of positive versus reverse when the final split runs.
        QryFiberLinkPropsUtil.fillFiberLinksProperties(topoConnection);
        QryFiberLinkPropsUtil.separatePosAndOpp(topoConnection);
        return topoConnection;
    }

    @Override
    public void fillHealthStatusInfo(TopoConnection topoConnection, TopoRequest topoRequest) throws ServiceException {
        QryFiberLinkPropsUtil.fillHealthStatusProp(topoConnection, topoRequest);
    }

    private void qryFiberLinkTreeTopo(TopoLevel topoLevel, RouteTreeNode root, Map<String, Integer> orderMap, String direct, String omstrailId)
            throws ServiceException {
        // validTopoRsp throws unless the first route-all-info exists and has route entries, so the
        // get(0) below does not fail.
        GetOTNSNCRouteInfoRsp routeInfoRsp = TopoQueryUtil.qryTopoByInf(root.getUniqueID());
        validTopoRsp(routeInfoRsp, root.getUniqueID());
        // 只取第一个
        OTNSNCRouteAllInfo sncRouteAllInfo = routeInfoRsp.getSncRouteAllInfoList().get(0);
        // Server SNC IDs already handled under this node, so a sub-trail listed by several route
        // entries spawns just one child.
        Set<String> uniqueIDs = new HashSet<String>(sncRouteAllInfo.getSncRouteInfoList().size());
        for (OTNSNCRouteInfo sncRouteInfo : sncRouteAllInfo.getSncRouteInfoList()) {
            // 拓扑方向
            String direction = ((sncRouteInfo.getPoExAttrList() != null && JSONArray.parseArray(sncRouteInfo.getPoExAttrList()) != null) ?
                    (JSONArray.parseArray(sncRouteInfo.getPoExAttrList()).getJSONObject(0).getString("RouteDirection")) : "");
            // Entries with a WDM server SNC are sub-trails that become child nodes. Entries
            // without one are fiber hops stored on this node. The direction above comes from
            // RouteDirection in the first object of poExAttrList, and is empty when that list is
            // null.
            if (CollectionUtils.isNotEmpty(sncRouteInfo.getWdmServerSNCList())) {
                WDMSubnetworkConnection wdmServerSNC = sncRouteInfo.getWdmServerSNCList().get(0);
                if (wdmServerSNC.isOuterLink() && !uniqueIDs.contains(wdmServerSNC.getSncID())) {
                    String omsId = omstrailId;
                    uniqueIDs.add(wdmServerSNC.getSncID());
                    String type;
                    OtnSubHealthInv.TopoLevel level;
                    // OCH children are OMS trails typed "0", and their SNC ID becomes the OMS
                    // trail ID handed down. OMS children are OTS trails typed "1" that keep the
                    // inherited ID. At any other level the entry is skipped, although its ID is
                    // already recorded.
                    if (topoLevel == TopoLevel.OCH) {
                        type = "0";
                        level = TopoLevel.OMS;
                        omsId = wdmServerSNC.getSncID();
                    } else if (topoLevel == TopoLevel.OMS) {
                        type = "1";
                        level = TopoLevel.OTS;
                    } else {
                        LOGGER.error("OTNSNCRouteInfo in topo response is invalid,uniqueID is {}", root.getUniqueID());
                        continue;
                    }
                    RouteTreeNode node = new RouteTreeNode();
                    node.setUniqueID(wdmServerSNC.getSncID());
                    node.setType(type);
                    // The child goes into the node's map for this entry's direction, under its
                    // type key. A direction other than "0" to "3" gives an empty Optional, so the
                    // child is neither attached nor expanded.
                    Optional<Map<String, List<RouteTreeNode>>> optionals = getDiffDirectionMap(root, direction);
                    if (optionals.isPresent()) {
                        Map<String, List<RouteTreeNode>> map = optionals.get();
                        if (!map.containsKey(type)) {
                            map.put(type, new ArrayList<>());
                        }
                        map.get(type).add(node);
                        // This entry's direction is passed down, so every fiber deeper in this
                        // branch is filed under it rather than under its own.
                        qryFiberLinkTreeTopo(level, node, orderMap, direction, omsId);
                    }
                }
            } else {
                // An inherited direction wins; only fibers reached with no inherited direction use
                // their own. Only fibers under an OTS node carry the OMS trail ID; those found
                // directly under the OCH or an OMS get "".
                String dir = StringUtils.isEmpty(direct) ? direction : direct;
                String omsId = (StringUtils.isNotEmpty(omstrailId) && topoLevel == TopoLevel.OTS) ? omstrailId : "";
                setFiberInfoMap(sncRouteInfo, root, orderMap, dir, omsId);
            }
        }
    }

    /**
     * Only the first fiber of the entry is used, and non-outer-link fibers are dropped without
     * using a number. Example: if the counter for dir is 2, the fiber gets order 3, the counter
     * becomes 3, and the fiber is appended to the node's list for dir.
     */
    private void setFiberInfoMap(OTNSNCRouteInfo sncRouteInfo, RouteTreeNode root, Map<String, Integer> orderMap, String dir, String omsId) {
        if (CollectionUtils.isNotEmpty(sncRouteInfo.getFiberInfoList())) {
            FiberInfo fiberInfo = sncRouteInfo.getFiberInfoList().get(0);
            if (!fiberInfo.isOuterLink()) {
                return;
            }
            int order = orderMap.get(dir) + 1;
            fiberInfo.setOrder(order);
            fiberInfo.setOmstrailId(omsId);
            orderMap.put(dir, order);
            if (!root.getFiberInfoMaps().containsKey(dir)) {
                root.getFiberInfoMaps().put(dir, new ArrayList<>());
            }
            root.getFiberInfoMaps().get(dir).add(fiberInfo);
        }
    }

    private Optional<Map<String, List<RouteTreeNode>>> getDiffDirectionMap(RouteTreeNode root, String direction) {
        switch (direction) {
            case "0":
                return Optional.of(root.getPosWorkNodeMaps());
            case "1":
                return Optional.of(root.getPosProtectNodeMaps());
            case "2":
                return Optional.of(root.getOppWorkNodeMaps());
            case "3":
                return Optional.of(root.getOppProtectNodeMaps());
            default:
        }
        return Optional.empty();
    }

    // 以主用，备用，上下行四种拓扑展现，再进行排序
    private void setAllDireFiberInfo(RouteTreeNode root, Map<String, List<FiberInfo>> fiberMaps, String direction) {
        // Recursion stops at a null node or one that reports isEmpty.
        if (root == null || root.isEmpty()) {
            return;
        }
        for (Entry<String, List<FiberInfo>> entry : root.getFiberInfoMaps().entrySet()) {
            // With no inherited direction, fibers keep their own key. Otherwise the whole subtree
            // is forced under the inherited one; for instance, a node reached with POSPROTECT
            // files its fibers keyed "0" under POSPROTECT.
            String direct = direction == null ? entry.getKey() : direction;
            if (!fiberMaps.containsKey(direct)) {
                fiberMaps.put(direct, new ArrayList<>());
            }
            fiberMaps.get(direct).addAll(entry.getValue());
        }
        // 主用路由
        setWorkTopoFiberInfo(root, fiberMaps, direction);
        // 备用路由
        setProtectTopoFiberInfo(root, fiberMaps, direction);
    }

    private void setWorkTopoFiberInfo(RouteTreeNode root, Map<String, List<FiberInfo>> fiberMaps, String direction) {
        // flag is true only when the node has both positive and opposite work children. Only then
        // is an unset direction pinned to POSWORK or OPPWORK. Otherwise children inherit the
        // direction unchanged, and a null lets their fibers keep their own keys.
        boolean flag = (MapUtils.isNotEmpty(root.getPosWorkNodeMaps()) && MapUtils.isNotEmpty(root.getOppWorkNodeMaps()));
        for (Entry<String, List<RouteTreeNode>> entry : root.getPosWorkNodeMaps().entrySet()) {
            List<RouteTreeNode> nodeList = entry.getValue();
            for (RouteTreeNode posroot : nodeList) {
                // 正反向主用都存在且未指定方向时，归入正向主用
                String dir = (flag && StringUtils.isEmpty(direction)) ? OtnSubHealthInv.PathDirection.POSWORK.getValue() : direction;
                setAllDireFiberInfo(posroot, fiberMaps, dir);
            }
        }
        flag = (MapUtils.isNotEmpty(root.getPosWorkNodeMaps()) && MapUtils.isNotEmpty(root.getOppWorkNodeMaps()));
        for (Entry<String, List<RouteTreeNode>> entry : root.getOppWorkNodeMaps().entrySet()) {
            List<RouteTreeNode> nodeList = entry.getValue();
            for (RouteTreeNode opproot : nodeList) {
                // 反向的主用路由
                String dir = (flag && StringUtils.isEmpty(direction)) ? OtnSubHealthInv.PathDirection.OPPWORK.getValue() :
                        (flag && OtnSubHealthInv.PathDirection.POSPROTECT.getValue().equals(direction)) ? OtnSubHealthInv.PathDirection.OPPPROTECT.getValue() : direction;
                // When both work sides exist, an opposite work child under POSPROTECT is moved to
                // OPPPROTECT, and with no direction it becomes OPPWORK. Any other inherited
                // direction passes through unchanged.
                setAllDireFiberInfo(opproot, fiberMaps, dir);
            }
        }
    }

    private void setProtectTopoFiberInfo(RouteTreeNode root, Map<String, List<FiberInfo>> fiberMaps, String direction) {
        // Protect children always get a fixed protect direction that replaces the inherited one,
        // so a protect branch never falls into a work list.
        for (Entry<String, List<RouteTreeNode>> entry : root.getPosProtectNodeMaps().entrySet()) {
            List<RouteTreeNode> nodeList = entry.getValue();
            for (RouteTreeNode posroot : nodeList) {
                // 反向主用下的备用归入反向备用，否则归入正向备用
                String dir =
                        OtnSubHealthInv.PathDirection.OPPWORK.getValue().equals(direction) ? OtnSubHealthInv.PathDirection.OPPPROTECT.getValue() : OtnSubHealthInv.PathDirection.POSPROTECT.getValue();
                setAllDireFiberInfo(posroot, fiberMaps, dir);
            }
        }
        for (Entry<String, List<RouteTreeNode>> entry : root.getOppProtectNodeMaps().entrySet()) {
            List<RouteTreeNode> nodeList = entry.getValue();
            for (RouteTreeNode opproot : nodeList) {
                // Opposite protect children are always filed as OPPPROTECT, whatever direction
                // reached this node.
                setAllDireFiberInfo(opproot, fiberMaps, OtnSubHealthInv.PathDirection.OPPPROTECT.getValue());
            }
        }
    }

    private void fillNewTopoCollection(Map<String, List<FiberInfo>> map, TopoConnection topoConnection, String emHead) {
        map.entrySet().stream().sorted(Entry.<String, List<FiberInfo>>comparingByKey());
        // Directions are visited in the HashMap's iteration order. Each list is sorted in place by
        // ascending order, and the sort is stable, so fibers are added in numbering order with
        // ties kept in flattening order.
        for (Entry<String, List<FiberInfo>> entry : map.entrySet()) {
            List<FiberInfo> list = entry.getValue();
            list.sort(Comparator.comparingInt(FiberInfo::getOrder));// 有序
            for (FiberInfo fiberInfo : list) {
                fillOneFiberCollection(fiberInfo, topoConnection, emHead, entry.getKey());
            }
        }
    }

    private void fillOneFiberCollection(FiberInfo fiberInfo, TopoConnection topoConnection, String emHead, String direction) {
        PortIndex srcPort = fiberInfo.getSrcPort();
        PortIndex snkPort = fiberInfo.getSnkPort();
        // All four ID lookups run before any map is written. When getNeFDN throws because neither
        // ID is positive, the fiber adds no nodes, ports or link and is only logged. Maps are
        // keyed by ID, so a node shared by adjacent fibers is stored once, and the later copy
        // replaces the earlier.
        try {
            // 填节点
            TopoNode srcNode = getTopoNode(srcPort, emHead);
            TopoNode snkNode = getTopoNode(snkPort, emHead);
            // 填端口
            TopoPort srcTopoPort = getTopoPort(srcPort, emHead, direction);
            TopoPort snkTopoPort = getTopoPort(snkPort, emHead, direction);
            // Only POSWORK and OPPWORK fill the work node and port maps. Every other direction,
            // positive or opposite, is marked "protect" and goes into the protect maps. Node IDs
            // get no protect suffix, unlike port IDs.
            if (OtnSubHealthInv.PathDirection.POSWORK.getValue().equals(direction)
                    || OtnSubHealthInv.PathDirection.OPPWORK.getValue().equals(direction)) {
                topoConnection.getNodes().getPosWorkNodes().put(srcNode.getId(), srcNode);
                topoConnection.getNodes().getPosWorkNodes().put(snkNode.getId(), snkNode);
                topoConnection.getPorts().getPosWorkPorts().put(srcTopoPort.getId(), srcTopoPort);
                topoConnection.getPorts().getPosWorkPorts().put(snkTopoPort.getId(), snkTopoPort);
            } else {
                // 备用路由统一设置正向的备用和反向的备用
                srcNode.setWorkStatus("protect");
                snkNode.setWorkStatus("protect");
                topoConnection.getNodes().getPosProtectNodes().put(srcNode.getId(), srcNode);
                topoConnection.getNodes().getPosProtectNodes().put(snkNode.getId(), snkNode);
                srcTopoPort.setWorkStatus("protect");
                snkTopoPort.setWorkStatus("protect");
                topoConnection.getPorts().getPosProtectPorts().put(srcTopoPort.getId(), srcTopoPort);
                topoConnection.getPorts().getPosProtectPorts().put(snkTopoPort.getId(), snkTopoPort);
            }
            // 填边
            TopoLink topoLink = new TopoLink();
            topoLink.setType(OtnSubHealthInv.TopoNodeType.FIBER.getName());
            topoLink.setOmstrailId(fiberInfo.getOmstrailId());
            topoLink.setSrcNodeId(srcTopoPort.getNodeId());
            topoLink.setSrcPortId(srcTopoPort.getId());
            topoLink.setDstNodeId(snkTopoPort.getNodeId());
            topoLink.setDstPortId(snkTopoPort.getId());
            String topoLinkId;
            // The fallback ID joins the two port IDs, for example "P1-P2"; for protect directions
            // those IDs already end in ":protect" before fillOneLink adds its own suffix. With a
            // fiber unique ID, the link ID is emHead followed by that ID.
            if (StringUtils.isBlank(fiberInfo.getFiberUniqueID())) {
                topoLinkId = srcTopoPort.getId() + MIDDLE_LINE + snkTopoPort.getId();
            } else {
                topoLinkId = emHead + fiberInfo.getFiberUniqueID();
            }
            TopoEntity entity = new TopoEntity();
            entity.setOrder(fiberInfo.getOrder());
            topoLink.setEntity(entity);
            fillOneLink(topoLink, direction, topoConnection, topoLinkId);
        } catch (ServiceException e) {
            LOGGER.error("FiberInfo is invalid", e);
        }
    }

    private void fillOneLink(TopoLink topoLink, String direction, TopoConnection topoConnection, String id) {
        // Only POSWORK and POSPROTECT are POSITIVE; every other value, including OPPWORK,
        // OPPPROTECT or a null key, is REVERSE.
        if (OtnSubHealthInv.PathDirection.POSWORK.getValue().equals(direction) || OtnSubHealthInv.PathDirection.POSPROTECT.getValue().equals(direction)) {
            topoLink.setDirection(OtnSubHealthInv.Direction.POSITIVE.getName());
        } else {
            topoLink.setDirection(OtnSubHealthInv.Direction.REVERSE.getName());
        }
        // Non-work links get a ":protect" suffix and go to the protect map, so a fiber filed under
        // both a work and a protect direction yields two separate links.
        if (OtnSubHealthInv.PathDirection.POSWORK.getValue().equals(direction) || OtnSubHealthInv.PathDirection.OPPWORK.getValue().equals(direction)) {
            topoLink.setId(id);
            topoConnection.getLinks().getPosWorkLinks().put(topoLink.getId(), topoLink);
        } else {
            // 唯一id属性可能是srcPortid-sinkPortid的形式
            topoLink.setId(id + ":protect");
            topoLink.setWorkStatus("protect");
            topoConnection.getLinks().getPosProtectLinks().put(topoLink.getId(), topoLink);
        }
    }

    private TopoNode getTopoNode(PortIndex portIndex, String emHead) throws ServiceException {
        TopoNode topoNode = new TopoNode();
        // The node ID comes from the same getNodeId call that getTopoPort uses for the port's
        // nodeId, so the node IDs on a link match the keys in the node maps.
        topoNode.setId(TopoQueryUtil.getNodeId(TopoLevel.FIBER, null, getNeFDN(portIndex, emHead)));
        return topoNode;
    }

    private TopoPort getTopoPort(PortIndex portIndex, String emHead, String direction) throws ServiceException {
        TopoPort topoPort = new TopoPort();
        String neId = getNeFDN(portIndex, emHead);
        // 拓扑区分
        if (OtnSubHealthInv.PathDirection.POSWORK.getValue().equals(direction) || OtnSubHealthInv.PathDirection.OPPWORK.getValue().equals(direction)) {
            // Example: NE FDN "<emHead>NE=12", shelf 0, slot 5, subslot 0 and port 2 give
            // "<emHead>NE=12-0-5-0-2". Protect directions add ":protect", so the same physical
            // port is kept apart in the work and protect maps.
            topoPort.setId(neId + MIDDLE_LINE + portIndex.getShelfID() + MIDDLE_LINE + portIndex.getSlotID() + MIDDLE_LINE + portIndex.getSubSlotID() + MIDDLE_LINE + portIndex.getPortID());
        } else {
            topoPort.setId(neId + MIDDLE_LINE + portIndex.getShelfID() + MIDDLE_LINE + portIndex.getSlotID() + MIDDLE_LINE + portIndex.getSubSlotID() + MIDDLE_LINE + portIndex.getPortID()
                    + ":protect");
        }
        topoPort.setName(String.valueOf(portIndex.getPortID()));
        topoPort.setNodeId(TopoQueryUtil.getNodeId(TopoLevel.FIBER, null, neId));
        return topoPort;
    }

    private void validTopoRsp(GetOTNSNCRouteInfoRsp topoRsp, String uniqueID) throws ServiceException {
        // Only the first route-all-info is checked, matching qryFiberLinkTreeTopo, which reads
        // only that one. The thrown message carries the queried uniqueID.
        if (topoRsp == null || CollectionUtils.isEmpty(topoRsp.getSncRouteAllInfoList())) {
            throw new ServiceException("uniqueID {},GetOTNSNCRouteInfoRsp is null or sncRouteAllInfoList is empty.", uniqueID);
        }
        OTNSNCRouteAllInfo sncRouteAllInfo = topoRsp.getSncRouteAllInfoList().get(0);
        if (sncRouteAllInfo == null || CollectionUtils.isEmpty(sncRouteAllInfo.getSncRouteInfoList())) {
            throw new ServiceException("uniqueID {},OTNSNCRouteAllInfo is null or sncRouteInfoList is empty.", uniqueID);
        }
    }

    private String getNeFDN(PortIndex portIndex, String emHead) throws ServiceException {
        String neId;
        // A positive ONE ID takes precedence over the NE ID; for example, ONE ID 7 gives emHead +
        // "ONE=7". When both IDs are zero or negative, the method throws, and
        // fillOneFiberCollection then drops the fiber.
        if (portIndex.getOneID() > 0) {
            neId = emHead + "ONE=" + portIndex.getOneID();
        } else if (portIndex.getNeID() > 0) {
            neId = emHead + "NE=" + portIndex.getNeID();
        } else {
            LOGGER.error("PortIndex OneId and NeId is 0");
            throw new ServiceException("PortIndex OneId and NeId is 0");
        }
        return neId;
    }

}

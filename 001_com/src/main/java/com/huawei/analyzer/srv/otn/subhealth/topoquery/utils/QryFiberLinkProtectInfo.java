/*
 * Static helpers that build the protection side of a fiber topology from protect and work links.
 * fillProtectLinkCollection orients each protect link to the requested direction, optionally
 * blanks its direction, and renumbers orders for the reverse side. It then adds new links to the
 * connection's protect link map, and for each added link setPortsAndNodes copies any endpoint port
 * or node found only on the work side. isLine checks whether a protect link list forms an unbroken
 * chain whose ends match the work list.
 */
package com.huawei.analyzer.srv.otn.subhealth.topoquery.utils;

import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoNode;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoPort;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public final class QryFiberLinkProtectInfo {
    private static final Logger LOGGER = OssLogFactory.getLogger(QryFiberLinkProtectInfo.class);
    private static final String SUFFIX = ":protect";
    private QryFiberLinkProtectInfo() {

    }

    /**
     * 交换源宿节点和端口，转为反方向
     */
    public static void convertPosAndReverse(TopoLink topoLink) {
        // The source node and port are saved first because the setters below overwrite them.
        String linkSrcNodeId = topoLink.getSrcNodeId();
        String linkSrcPortId = topoLink.getSrcPortId();
        topoLink.setSrcNodeId(topoLink.getDstNodeId());
        topoLink.setSrcPortId(topoLink.getDstPortId());
        topoLink.setDstNodeId(linkSrcNodeId);
        topoLink.setDstPortId(linkSrcPortId);
    }

    /**
     * 填充整个保护方向的光路数据组合
     */
    public static void fillProtectLinkCollection(List<TopoLink> protectList, String direct,
                    TopoConnection topoConnection, boolean isOchBi) throws ServiceException {
        // An empty or null protectList leaves the connection untouched.
        if (CollectionUtils.isNotEmpty(protectList)) {
            LOGGER.warn("protectList after is {}, direction is {}", JsonUtil.toJson(protectList), direct);
            Map<String, TopoLink> orilinks = topoConnection.getLinks().getPosProtectLinks();
            // The starting order is taken from the last link. For the reverse side it is counted
            // down, e.g. three links whose last has order 3 get 3, 2, 1 in list order.
            int order = protectList.get(protectList.size() - 1).getEntity().getOrder();
            for (TopoLink link : protectList) {
                // A link pointing against the requested direction has its endpoints swapped and
                // takes that direction.
                if (isReverseDirect(direct, link)) {
                    QryFiberLinkProtectInfo.convertPosAndReverse(link);
                    link.setDirection(direct);
                }
                // Unless isOchBi is set, the direction is then cleared to an empty string; the
                // endpoint swap above still stands.
                link.setDirection(isOchBi ? link.getDirection() : "");
                if (direct.equals(OtnSubHealthInv.Direction.REVERSE.getName())) {
                    link.getEntity().setOrder(order--);
                }
                // Links whose id is already in the map are still reoriented and renumbered above,
                // but are not added again and get no port or node copies.
                if (orilinks.containsKey(link.getId())) {
                    continue;
                }
                // Runs before the put, so the stored link may already point at protect copies of
                // its ports.
                QryFiberLinkProtectInfo.setPortsAndNodes(topoConnection.getPorts().getPosProtectPorts(),
                                topoConnection.getNodes().getPosProtectNodes(),
                                topoConnection.getPorts().getPosWorkPorts(),
                                topoConnection.getNodes().getPosWorkNodes(), link);
                orilinks.put(link.getId(), link);
            }
        }
    }
    /**
     * 是否反方向
     */
    private static boolean isReverseDirect(String direct, TopoLink link) {
        // True only for the POSITIVE-with-REVERSE and REVERSE-with-POSITIVE pairings; a link whose
        // direction equals direct, or has any other value, is left as is.
        return (direct.equals(OtnSubHealthInv.Direction.POSITIVE.getName())
                        && link.getDirection().equals(OtnSubHealthInv.Direction.REVERSE.getName())) || (
                        direct.equals(OtnSubHealthInv.Direction.REVERSE.getName())
                                        && link.getDirection().equals(OtnSubHealthInv.Direction.POSITIVE.getName()));
    }
    /**
     * 组合port和node
     */
    private static void setPortsAndNodes(Map<String, TopoPort> oriports, Map<String, TopoNode> orinodes,
                    Map<String, TopoPort> oriworkports, Map<String, TopoNode> oriworknodes, TopoLink link)
                    throws ServiceException {
        // A source port missing from the protect ports but present among the work ports is
        // deep-copied and renamed with SUFFIX (e.g. "P1" becomes "P1:protect"), and the link is
        // pointed at the copy. A port found in neither map is left unchanged.
        if (!oriports.containsKey(link.getSrcPortId()) && oriworkports.containsKey(link.getSrcPortId())) {
            TopoPort port = CopyUtil.deepCopy(oriworkports.get(link.getSrcPortId()), TopoPort.class);
            port.setId(port.getId() + SUFFIX);
            link.setSrcPortId(port.getId());
            oriports.put(port.getId(), port);
        }
        if (!oriports.containsKey(link.getDstPortId()) && oriworkports.containsKey(link.getDstPortId())) {
            TopoPort port = CopyUtil.deepCopy(oriworkports.get(link.getDstPortId()), TopoPort.class);
            port.setId(port.getId() + SUFFIX);
            link.setDstPortId(port.getId());
            oriports.put(port.getId(), port);
        }

        // Nodes are copied under their original id with no suffix, so the protect and work node
        // maps use the same keys and the link's node ids stay unchanged.
        if (!orinodes.containsKey(link.getSrcNodeId()) && oriworknodes.containsKey(link.getSrcNodeId())) {
            TopoNode node = CopyUtil.deepCopy(oriworknodes.get(link.getSrcNodeId()), TopoNode.class);
            orinodes.put(link.getSrcNodeId(), node);
        }
        if (!orinodes.containsKey(link.getDstNodeId()) && oriworknodes.containsKey(link.getDstNodeId())) {
            TopoNode node = CopyUtil.deepCopy(oriworknodes.get(link.getDstNodeId()), TopoNode.class);
            orinodes.put(link.getDstNodeId(), node);
        }
    }

    /**
     * 光路是否成线
     */
    public static boolean isLine(List<TopoLink> links, List<TopoLink> workList, int direction) {
        // Two single-link lists count as a line without comparing their nodes.
        if (links.size() == 1 && workList.size() == 1) {
            return true;
        }
        String lastDstnode = links.get(0).getDstNodeId();
        String lastSrcnode = links.get(0).getSrcNodeId();
        // POSITIVE walks forward, so each link must start where the previous one ended. REVERSE
        // requires each link to end where the previous one began. With more than one link, any
        // other direction value returns false here.
        for (int i = 1; i < links.size(); i++) {
            if (direction == OtnSubHealthInv.Direction.POSITIVE.getValue()
                            && links.get(i).getSrcNodeId().equals(lastDstnode)) {
                lastDstnode = links.get(i).getDstNodeId();
            } else if (direction == OtnSubHealthInv.Direction.REVERSE.getValue()
                            && links.get(i).getDstNodeId().equals(lastSrcnode)) {
                lastSrcnode = links.get(i).getSrcNodeId();
            } else {
                return false;
            }
        }
        // The chain must also share the work list's outer ends, e.g. positive links A to B and B
        // to C fit a work list running from A to C.
        if (direction == OtnSubHealthInv.Direction.POSITIVE.getValue()) {
            return workList.get(0).getSrcNodeId().equals(links.get(0).getSrcNodeId())
                            && workList.get(workList.size() - 1).getDstNodeId()
                            .equals(links.get(links.size() - 1).getDstNodeId());
        } else {
            // Reverse lists are compared by the first link's destination and the last link's
            // source, mirroring the positive case.
            return workList.get(0).getDstNodeId().equals(links.get(0).getDstNodeId())
                            && workList.get(workList.size() - 1).getSrcNodeId()
                            .equals(links.get(links.size() - 1).getSrcNodeId());
        }
    }
}

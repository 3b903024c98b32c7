/*
 * Orders the fiber links of a DPO-layer TopoConnection against its OCH-layer path, and builds the
 * protect channel from the work channel. sortTopoConnection chains first the work links and then
 * the protect links end to end (mergeLinks, then sortMergedLinks). fillOrderInfo then numbers each
 * chain and marks it forward or reverse by matching its end nodes to the OCH source and sink FDNs.
 * When both work and protect nodes exist, fillProtectLinks groups the links by path direction in
 * one shared map and builds the forward protect list before the reverse one. That order matters
 * because the reverse list starts numbering after the forward list's last link, and both steps
 * re-sort the shared lists in place.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.impl;

import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoSortService;
import com.synonia.srv.otn.subhealth.topoquery.utils.TopoQueryUtil;
import com.huawei.analyzer.srv.otn.subhealth.topoquery.utils.QryFiberLinkProtectInfo;
import com.huawei.analyzer.srv.otn.subhealth.topoquery.utils.QryFiberLinkProtectTopo;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLink;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Component;

/**
 * Description:光纤拓扑排序
 */
@Component("fiberLinkSortService")
public class FiberLinkSortService implements ITopoSortService {
    private static final Logger LOGGER = OssLogFactory.getLogger(FiberLinkSortService.class);
    /**
     * Multiplier for the first order given to a reverse chain: a chain of 3 links gets orders 6,
     * 5, 4, which sit above the 1 to 3 that a forward chain of that size receives.
     */
    private static final int MULTIPLE_NUM = 2;

    /**
     * 构建正向保护通道链路
     *
     * @param topoConnection DPO层拓扑
     * @param topoLinks 拓扑数据
     * @return List<TopoLink>
     * @throws ServiceException 解析异常
     */
    private static List<TopoLink> buildPosProtectList(TopoConnection topoConnection,
        Map<String, List<TopoLink>> topoLinks) throws ServiceException {
        // Stays empty, and is returned that way, when either POSWORK or POSPROTECT is missing from
        // the map.
        List<TopoLink> posProtectList = new ArrayList<>();

        if (topoLinks.containsKey(OtnSubHealthInv.PathDirection.POSWORK.getValue())
            && topoLinks.containsKey(OtnSubHealthInv.PathDirection.POSPROTECT.getValue())) {
            List<TopoLink> worklist = topoLinks.get(OtnSubHealthInv.PathDirection.POSWORK.getValue());
            List<TopoLink> protectlist = topoLinks.get(OtnSubHealthInv.PathDirection.POSPROTECT.getValue());
            // 通过order进行排序
            worklist.sort(Comparator.comparingInt(one -> one.getEntity().getOrder()));
            // These sorts change the lists held in topoLinks, so buildOppProtectList later sees
            // the same list objects and re-sorts them.
            protectlist.sort(Comparator.comparingInt(one -> one.getEntity().getOrder()));

            // When isLine is true for the raw protect list against the work list, the method
            // returns the empty list here without touching topoConnection.
            if (QryFiberLinkProtectInfo.isLine(protectlist, worklist, OtnSubHealthInv.Direction.POSITIVE.getValue())) {
                // 保护链路数据无法补齐，拓扑链路为空，不返回数据
                return posProtectList;
            }

            // 实际拓扑链路直接方向，同向补齐保护拓扑链路
            posProtectList = QryFiberLinkProtectTopo.getFillProtectDirection(worklist,
                protectlist,
                1,
                OtnSubHealthInv.Direction.POSITIVE.getValue());

            // Falls back to the OPPPROTECT links only when the same-direction fill gives nothing or does
            // not pass the isLine check against the work path.
            if (CollectionUtils.isEmpty(posProtectList) || !QryFiberLinkProtectInfo.isLine(posProtectList,
                worklist,
                OtnSubHealthInv.Direction.POSITIVE.getValue())) {
                // 存在反方向链路，将反方向链路补充到作为保护链路
                if (topoLinks.containsKey(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue())) {
                    // 获取补充方向链路order从小到大
                    topoLinks.get(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue())
                        .sort(Comparator.comparingInt(one -> one.getEntity().getOrder()));
                    // The fill restarts at order 1 but is told the links run REVERSE, since they
                    // come from the opposite-direction protect group.
                    posProtectList = QryFiberLinkProtectTopo.getFillProtectDirection(worklist,
                        topoLinks.get(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue()),
                        1,
                        OtnSubHealthInv.Direction.REVERSE.getValue());
                }
            }
            // Reached only when both fill attempts give nothing; the forward protect links, nodes
            // and ports of topoConnection are replaced with empty maps.
            if (CollectionUtils.isEmpty(posProtectList)) {
                topoConnection.getLinks().setPosProtectLinks(new HashMap<>());
                topoConnection.getNodes().setPosProtectNodes(new HashMap<>());
                topoConnection.getPorts().setPosProtectPorts(new HashMap<>());
                return posProtectList;
            }
        }

        // Holds the filled list when the fill succeeded, or the empty list when the
        // POSWORK/POSPROTECT pair was absent.
        return posProtectList;
    }

    /**
     * Builds the reverse protect channel the same way as buildPosProtectList, but over OPPWORK and
     * OPPPROTECT sorted by descending order, and numbers it after posProtectList so that both runs
     * form one order sequence.
     */
    private static List<TopoLink> buildOppProtectList(TopoConnection topoConnection,
        Map<String, List<TopoLink>> topoLinks, List<TopoLink> posProtectList) throws ServiceException {
        List<TopoLink> oppProtectList = new ArrayList<>();
        if (topoLinks.containsKey(OtnSubHealthInv.PathDirection.OPPWORK.getValue())
            && topoLinks.containsKey(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue())) {
            List<TopoLink> worklist = topoLinks.get(OtnSubHealthInv.PathDirection.OPPWORK.getValue());
            List<TopoLink> protectlist = topoLinks.get(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue());
            // 通过order进行排序，收发方式相反
            worklist.sort((o1, o2) -> o2.getEntity().getOrder() - o1.getEntity().getOrder());
            // Descending order walks the reverse path from its far end; the lists are shared with
            // the map and stay in this order afterwards.
            protectlist.sort((o1, o2) -> o2.getEntity().getOrder() - o1.getEntity().getOrder());

            if (QryFiberLinkProtectInfo.isLine(protectlist, worklist, OtnSubHealthInv.Direction.REVERSE.getValue())) {
                // 保护链路数据无法补齐，拓扑链路为空，不返回数据
                return oppProtectList;
            }

            // Without a forward protect list there is no last order to continue from, so nothing
            // is built.
            if (CollectionUtils.isEmpty(posProtectList)) {
                // 保护链路数据无法补齐，拓扑链路为空，不返回数据
                return oppProtectList;
            }
            // 获取正向保护通道order最大值+1
            int order = posProtectList.get(posProtectList.size() - 1).getEntity().getOrder() + 1;
            // 实际拓扑链路直接方向，同向补齐保护拓扑链路
            oppProtectList = QryFiberLinkProtectTopo.getFillProtectDirection(worklist,
                protectlist,
                order,
                OtnSubHealthInv.Direction.POSITIVE.getValue());

            // Both fill attempts start at the same order, for example 5 when the last link of
            // posProtectList has order 4. The fallback runs when the first attempt gives nothing
            // or fails the isLine check.
            if (CollectionUtils.isEmpty(oppProtectList) || !QryFiberLinkProtectInfo.isLine(oppProtectList,
                worklist,
                OtnSubHealthInv.Direction.REVERSE.getValue())) {
                // 存在反方向链路，将反方向链路补充到作为保护链路,获取补充方向链路order从大到小
                topoLinks.get(OtnSubHealthInv.PathDirection.POSPROTECT.getValue())
                    .sort((o1, o2) -> o2.getEntity().getOrder() - o1.getEntity().getOrder());
                // POSPROTECT is present here without a containsKey check: a non-empty
                // posProtectList can only come out of buildPosProtectList's guarded block, which
                // required that key. Its list is re-sorted descending before use.
                oppProtectList = QryFiberLinkProtectTopo.getFillProtectDirection(worklist,
                    topoLinks.get(OtnSubHealthInv.PathDirection.POSPROTECT.getValue()),
                    order,
                    OtnSubHealthInv.Direction.REVERSE.getValue());
            }

            // On an empty result the forward protect links, nodes and ports maps are replaced with
            // empty maps, the same three fields that buildPosProtectList clears.
            if (CollectionUtils.isEmpty(oppProtectList)) {
                topoConnection.getLinks().setPosProtectLinks(new HashMap<>());
                topoConnection.getNodes().setPosProtectNodes(new HashMap<>());
                topoConnection.getPorts().setPosProtectPorts(new HashMap<>());
                return oppProtectList;
            }
        }
        // Also returned empty when OPPWORK or OPPPROTECT is absent.
        return oppProtectList;
    }

    /**
     * 对TopoConnection的拓扑链路进行合并和排序
     *
     * @param topoConnection DPO层拓扑
     * @param ochTopo OCH层拓扑
     * @throws ServiceException 解析异常
     */
    @Override
    public void sortTopoConnection(TopoConnection topoConnection, OchTopo ochTopo) throws ServiceException {
        // 对TopoConnection工作链路进行合并和排序
        if (!MapUtils.isEmpty(topoConnection.getLinks().getPosWorkLinks())) {
            // mergeLinks forms chains by appending only at chain tails, and sortMergedLinks then
            // joins whole chains, so fillOrderInfo gets one list per unbroken path.
            Set<List<TopoLink>> mergedLinks = mergeLinks(topoConnection.getLinks().getPosWorkLinks());
            Collection<List<TopoLink>> sortedMergedLinks = sortMergedLinks(mergedLinks);
            fillOrderInfo(sortedMergedLinks, ochTopo, topoConnection, OtnSubHealthInv.PathDirection.POSWORK.getValue());
        }
        // Protect links go through the same chaining; with POSPROTECT status, chains matching
        // neither OCH end are kept, not removed.
        if (!MapUtils.isEmpty(topoConnection.getLinks().getPosProtectLinks())) {
            Set<List<TopoLink>> mergedProtectLinks = mergeLinks(topoConnection.getLinks().getPosProtectLinks());
            Collection<List<TopoLink>> sortedProtectLinks = sortMergedLinks(mergedProtectLinks);
            fillOrderInfo(sortedProtectLinks, ochTopo, topoConnection,
                OtnSubHealthInv.PathDirection.POSPROTECT.getValue());
        }
        // Node maps are checked rather than link maps, so filling runs only when both work and
        // protect nodes exist.
        if (MapUtils.isNotEmpty(topoConnection.getNodes().getPosWorkNodes())
            && MapUtils.isNotEmpty(topoConnection.getNodes().getPosProtectNodes())) {
            fillProtectLinks(topoConnection, ochTopo);
        }
    }

    private void fillProtectLinks(TopoConnection topoConnection, OchTopo ochTopo) throws ServiceException {
        // Keys are the PathDirection values POSWORK, OPPWORK, POSPROTECT and OPPPROTECT. A key
        // exists only if at least one link fell into it, which the build methods test with
        // containsKey.
        Map<String, List<TopoLink>> topoLinks = new HashMap<>();
        // Work links are grouped by the direction fillOrderInfo just set. REVERSE goes to OPPWORK;
        // any other value, including the empty string set for a non-bidirectional OCH, goes to
        // POSWORK.
        for (TopoLink topoLink : topoConnection.getLinks().getPosWorkLinks().values()) {
            // 工作通道链路按方向放入具体key-value中
            if (topoLink.getDirection().equals(OtnSubHealthInv.Direction.REVERSE.getName())) {
                // 逆向工作方向链路
                topoLinks.computeIfAbsent(OtnSubHealthInv.PathDirection.OPPWORK.getValue(), key -> new ArrayList<>())
                    .add(topoLink);
            } else {
                // 正方向工作链路
                topoLinks.computeIfAbsent(OtnSubHealthInv.PathDirection.POSWORK.getValue(), key -> new ArrayList<>())
                    .add(topoLink);
            }
        }
        // Protect links whose chain matched neither OCH end keep their earlier direction and are
        // grouped by it.
        for (TopoLink topoLink : topoConnection.getLinks().getPosProtectLinks().values()) {
            // 保护通道链路按方向放入具体key-value中
            if (topoLink.getDirection().equals(OtnSubHealthInv.Direction.REVERSE.getName())) {
                // 逆向保护方向链路
                topoLinks.computeIfAbsent(OtnSubHealthInv.PathDirection.OPPPROTECT.getValue(), key -> new ArrayList<>())
                    .add(topoLink);
            } else {
                // 正方向保护链路
                topoLinks.computeIfAbsent(OtnSubHealthInv.PathDirection.POSPROTECT.getValue(), key -> new ArrayList<>())
                    .add(topoLink);
            }
        }
        // 正向保护通道链路
        List<TopoLink> posProtectList = buildPosProtectList(topoConnection, topoLinks);

        // 逆向保护通道链路
        List<TopoLink> oppProtectList = buildOppProtectList(topoConnection, topoLinks, posProtectList);

        // 所有拓扑链路填充到保护链路集合
        boolean isOchBi = TopoQueryUtil.isOchBI(ochTopo.getDirection());
        // isOchBi is computed once and passed with both lists; the forward list is written under
        // the POSITIVE name and the reverse list under the REVERSE name.
        QryFiberLinkProtectInfo.fillProtectLinkCollection(posProtectList,
            OtnSubHealthInv.Direction.POSITIVE.getName(),
            topoConnection,
            isOchBi);
        QryFiberLinkProtectInfo.fillProtectLinkCollection(oppProtectList,
            OtnSubHealthInv.Direction.REVERSE.getName(),
            topoConnection,
            isOchBi);
    }

    /**
     * 将首尾相连的链路进行合并
     *
     * @param links 待合并的链路
     */
    private Set<List<TopoLink>> mergeLinks(Map<String, TopoLink> links) {
        // Chains follow the iteration order of the input map, so one path can come out split into
        // several pieces, which sortMergedLinks later joins.
        Set<List<TopoLink>> sortedLinks = new HashSet<>(links.size());
        for (TopoLink link : links.values()) {
            boolean isFindLastLink = false;
            // A link is only appended to a tail, never prepended: if A->B is seen after B->C, A->B
            // starts its own chain.
            for (List<TopoLink> subSortedLinks : sortedLinks) {
                TopoLink lastLink = subSortedLinks.get(subSortedLinks.size() - 1);
                // For a last link A->B, a link B->C is appended, but a link B->A is rejected
                // because it only returns to A.
                if (lastLink.getDstNodeId().equals(link.getSrcNodeId())) {
                    // 避免出现单节点自穿回的情况
                    if (!lastLink.getSrcNodeId().equals(link.getDstNodeId())) {
                        subSortedLinks.add(link);
                        isFindLastLink = true;
                        break;
                    }
                }
            }
            // A link that fits no tail starts a new one-element chain.
            if (!isFindLastLink) {
                List<TopoLink> subSortedLinks = new ArrayList<>(1);
                subSortedLinks.add(link);
                sortedLinks.add(subSortedLinks);
            }
        }
        return sortedLinks;
    }

    /**
     * 将合并后的链路段继续首尾拼接，无法拼接的生成多个List
     *
     * @param links 合并后的链路段
     */
    private Collection<List<TopoLink>> sortMergedLinks(Set<List<TopoLink>> links) {
        // Chains are keyed by the id of their first link, so a chain absorbed into another can be
        // dropped by that key.
        Map<String, List<TopoLink>> newSortedLinks = new HashMap<>(links.size());
        for (List<TopoLink> subLinks : links) {
            newSortedLinks.put(subLinks.get(0).getId(), subLinks);
        }
        // Each chain is tried against every chain still in the map, and the first whose tail node
        // equals its head node takes it. For example, [A->B] absorbs [B->C, C->D] into [A->B,
        // B->C, C->D], and the key of [B->C, C->D] is removed.
        for (List<TopoLink> subSortedLinks : links) {
            for (List<TopoLink> subNewSortedLinks : newSortedLinks.values()) {
                TopoLink lastLink = subNewSortedLinks.get(subNewSortedLinks.size() - 1);
                if (lastLink.getDstNodeId().equals(subSortedLinks.get(0).getSrcNodeId())) {
                    // 避免出现单节点自穿回的情况
                    if (!lastLink.getSrcNodeId().equals(subSortedLinks.get(0).getDstNodeId())) {
                        subNewSortedLinks.addAll(subSortedLinks);
                        // The break right after this removal ends the loop over values before it
                        // advances, so removing from the map here does not disturb that iteration.
                        newSortedLinks.remove(subSortedLinks.get(0).getId());
                        break;
                    }
                }
            }
        }
        // The result is the map's values view; chains that could not be joined stay as separate
        // lists.
        return newSortedLinks.values();
    }

    /**
     * 配置顺序和方向
     *
     * @param links 排序后的链路
     * @param ochTopo OCH层拓扑
     * @param topoConnection DPO层拓扑
     * @param status 通道类型
     */
    private void fillOrderInfo(Collection<List<TopoLink>> links, OchTopo ochTopo, TopoConnection topoConnection,
        String status) {
        // Each chain is classed by the NE FDNs at its two ends: starting in the OCH source FDN and
        // ending in the sink FDN means forward, and the opposite pairing means reverse.
        for (List<TopoLink> sortedLinks : links) {
            // 配置往返信息
            String srcNodeId = sortedLinks.get(0).getSrcNodeId();
            String dstNodeId = sortedLinks.get(sortedLinks.size() - 1).getDstNodeId();
            String srcNeFDN = TopoQueryUtil.getNeFDN(srcNodeId);
            String dstNeFDN = TopoQueryUtil.getNeFDN(dstNodeId);
            if (ochTopo.getSrcNodeFdn().contains(srcNeFDN) && ochTopo.getSnkNodeFdn().contains(dstNeFDN)) {
                // 如果是正序的
                int order = 0;
                for (TopoLink link : sortedLinks) {
                    // Forward links get orders 1 to n in chain order; their direction is POSITIVE
                    // only for a bidirectional OCH and the empty string otherwise.
                    link.getEntity().setOrder(++order);
                    link.setDirection(
                        TopoQueryUtil.isOchBI(ochTopo.getDirection()) ? OtnSubHealthInv.Direction.POSITIVE.getName()
                            : "");
                }
            } else if (ochTopo.getSrcNodeFdn().contains(dstNeFDN) && ochTopo.getSnkNodeFdn().contains(srcNeFDN)) {
                // 如果是逆序的
                int order = sortedLinks.size() * MULTIPLE_NUM;
                for (TopoLink link : sortedLinks) {
                    // Reverse orders count down from 2n, so a 3-link chain gets 6, 5, 4, and each
                    // link's ids and nodes are flipped by convertPosAndReverse.
                    link.getEntity().setOrder(order--);
                    link.setDirection(OtnSubHealthInv.Direction.REVERSE.getName());
                    // 反方向链路链路id起止节点与吞吐节点需要反转
                    QryFiberLinkProtectInfo.convertPosAndReverse(link);
                }
            } else {
                // Only when status is POSWORK are links that match neither end removed from the work
                // map; protect links stay and only have their reverse ones converted.
                if (OtnSubHealthInv.PathDirection.POSWORK.getValue().equals(status)) {
                    // 正反都不在，OCH链路不经过本条光纤链路
                    LOGGER.error("ochTopo is {},fiber topoConnection is {},sorted TopoLinks is {}",
                        JsonUtil.toJson(ochTopo),
                        JsonUtil.toJson(topoConnection),
                        JsonUtil.toJson(sortedLinks));
                    for (TopoLink link : sortedLinks) {
                        // Removal is by link id from posWorkLinks, so these links leave the work
                        // channel and are not grouped later in fillProtectLinks.
                        topoConnection.getLinks().getPosWorkLinks().remove(link.getId());
                    }
                } else {
                    // 保护通道只设置直连链路id起止节点和收发节点
                    for (TopoLink link : sortedLinks) {
                        // Only links already marked REVERSE are converted; all others are left
                        // unchanged.
                        if (link.getDirection().equals(OtnSubHealthInv.Direction.REVERSE.getName())) {
                            QryFiberLinkProtectInfo.convertPosAndReverse(link);
                        }
                    }
                }
            }
        }
    }
}

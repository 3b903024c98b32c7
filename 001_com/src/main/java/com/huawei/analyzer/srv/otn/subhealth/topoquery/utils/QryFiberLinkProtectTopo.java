/*
 * Builds the protection path for a fiber connection by walking the work and protect link lists
 * side by side. Where a work link and the oriented protect link share both end nodes, the protect
 * links for that stretch are emitted. Work links skipped since the last match are emitted as deep
 * copies whose id gets SUFFIX, and remaining work links are appended the same way after the walk.
 * Every emitted link gets the next order number, starting at orderParam. setWorkIndexAndProIndex
 * decides how far each index moves.
 */
package com.huawei.analyzer.srv.otn.subhealth.topoquery.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLink;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.util.Strings;

public final class QryFiberLinkProtectTopo {
    private static final Logger LOGGER = OssLogFactory.getLogger(QryFiberLinkProtectTopo.class);
    private static final String SUFFIX = ":protect";
    private QryFiberLinkProtectTopo() {

    }

    /**
     * 获取填充的保护方向
     */
    public static List<TopoLink> getFillProtectDirection(List<TopoLink> worklist, List<TopoLink> protectlist,
                    int orderParam, int direction) throws ServiceException {
        int order = orderParam;
        LOGGER.warn("worklinks is {}, proectlinks is {}, direction is {}", JsonUtil.toJson(worklist),
                        JsonUtil.toJson(protectlist), direction);
        List<TopoLink> linkList = new ArrayList<>();
        //工作、保护链路的遍历下标
        int indexW = 0;
        int indexP = 0;

        //cur work index
        int start = 0;
        //cur protect index
        int begin = 0;
        String omstrailId = "";
        // Each pass moves at least one index, so the loop ends once either list is exhausted.
        while (indexW < worklist.size() && indexP < protectlist.size()) {
            TopoLink t1 = worklist.get(indexW);
            TopoLink t2 = protectlist.get(indexP);
            //0正方向
            String src = direction == 0 ? t2.getSrcNodeId() : t2.getDstNodeId();
            String dst = direction == 0 ? t2.getDstNodeId() : t2.getSrcNodeId();
            if (t1.getSrcNodeId().equals(src) && t1.getDstNodeId().equals(dst)) {
                // A match on a new OMS trail emits the work links skipped since the last match as
                // suffixed copies, then this protect link. A match on the same trail as the
                // previous match instead emits every protect link from begin through indexP.
                if (!omstrailId.equals(t2.getOmstrailId())) {
                    for (int k = start; k < indexW; k++) {
                        TopoLink topoLink = CopyUtil.deepCopy(worklist.get(k), TopoLink.class);
                        topoLink.setId(topoLink.getId() + SUFFIX);
                        topoLink.getEntity().setOrder(order++);
                        linkList.add(topoLink);
                    }
                    // The protect link itself, not a copy, is renumbered and returned, so this
                    // entry of protectlist is changed as well.
                    t2.getEntity().setOrder(order++);
                    linkList.add(t2);
                } else {
                    for (int k = begin; k <= indexP; k++) {
                        protectlist.get(k).getEntity().setOrder(order++);
                        linkList.add(protectlist.get(k));
                    }
                }
                // Both cursors move past the matched pair, so the next match emits only what lies
                // between.
                start = indexW + 1;
                begin = indexP + 1;
                omstrailId = t2.getOmstrailId();
            }
            int[] index = new int[]{indexW, indexP};
            setWorkIndexAndProIndex(t1, t2, worklist, protectlist, index);
            indexW = index[0];
            indexP = index[1];
        }
        // Tail work links are appended only when something was matched; with no match at all, the
        // result is empty.
        while (CollectionUtils.isNotEmpty(linkList) && indexW < worklist.size()) {
            TopoLink topoLink = CopyUtil.deepCopy(worklist.get(indexW), TopoLink.class);
            topoLink.setId(topoLink.getId() + SUFFIX);
            topoLink.getEntity().setOrder(order++);
            linkList.add(topoLink);
            indexW++;
        }
        return linkList;
    }

    /**
     * Returns the new indexes through the two-element array. On a shared non-empty OMS trail, the
     * work index moves if the next work link is on t2's trail, and the protect index moves if the
     * next protect link is on t1's trail; if neither moves, both advance. Otherwise only the work
     * index moves. Example: work trails T1, T1, T2 and protect trails T1, T2 go from (0,0) to
     * (1,0), then to (2,1).
     */
    private static void setWorkIndexAndProIndex(TopoLink t1, TopoLink t2, List<TopoLink> worklist,
                    List<TopoLink> protectlist, int[] index) {
        if (Strings.isNotEmpty(t1.getOmstrailId())
                        && Strings.isNotEmpty(t2.getOmstrailId())
                        && t2.getOmstrailId().equals(t1.getOmstrailId())) {
            boolean flag = false;
            if (index[0] < worklist.size() - 1
                            && t2.getOmstrailId()
                            .equals(worklist.get(index[0] + 1).getOmstrailId())) {
                flag = true;
                index[0]++;
            }
            if (index[1] < protectlist.size() - 1
                            && t1.getOmstrailId()
                            .equals(protectlist.get(index[1] + 1).getOmstrailId())) {
                flag = true;
                index[1]++;
            }
            if (!flag) {
                index[0]++;
                index[1]++;
            }
        } else {
            index[0]++;
        }
    }
}

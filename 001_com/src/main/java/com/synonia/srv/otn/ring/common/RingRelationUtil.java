/*
 * Groups inventory relation and link records into maps from a key to the list of records sharing
 * it. These maps support lookup by ring id without rescanning lists. Each method walks its input
 * once, creating a list the first time a key appears and appending after that. Within each list,
 * records keep their input order.
 */
package com.synonia.srv.otn.ring.common;

import com.utraffic.cbb.msg.ring.dao.InvMdfLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingRelationUtil {

    private RingRelationUtil() {

    }

    /**
     * Keys by source uuid. An empty input gives an empty map, and a null source uuid is grouped
     * under the null key, which HashMap accepts.
     */
    public static Map<String, List<InvRelationRingBean>> getUuid2MdfRelation(
        final List<InvRelationRingBean> mdfRelationList) {
        Map<String, List<InvRelationRingBean>> map = new HashMap<String, List<InvRelationRingBean>>();
        for (InvRelationRingBean relation : mdfRelationList) {
            if (null == map.get(relation.getSrcUuid())) {
                List<InvRelationRingBean> list = new ArrayList<InvRelationRingBean>();
                list.add(relation);
                map.put(relation.getSrcUuid(), list);
            } else {
                map.get(relation.getSrcUuid()).add(relation);
            }
        }
        return map;
    }

    /**
     * Same grouping keyed by destination uuid. Used with getUuid2MdfRelation, it lets a caller
     * look up relations from either end.
     */
    public static Map<String, List<InvRelationRingBean>> getUuidMapByDstRelation(
        final List<InvRelationRingBean> mdfRelationList) {
        Map<String, List<InvRelationRingBean>> map = new HashMap<String, List<InvRelationRingBean>>();

        for (InvRelationRingBean relation : mdfRelationList) {
            if (null == map.get(relation.getDstUuid())) {
                List<InvRelationRingBean> list = new ArrayList<InvRelationRingBean>();
                list.add(relation);
                map.put(relation.getDstUuid(), list);
            } else {
                map.get(relation.getDstUuid()).add(relation);
            }
        }
        return map;
    }

    /**
     * Groups links by their getRingID value, so each list holds the links carrying one ring id.
     */
    public static Map<String, List<InvMdfLinkBean>> getUuid2MdfLink(final List<InvMdfLinkBean> mdfL2LinkList) {
        Map<String, List<InvMdfLinkBean>> map = new HashMap<String, List<InvMdfLinkBean>>();
        for (InvMdfLinkBean link : mdfL2LinkList) {
            if (null == map.get(link.getRingID())) {
                List<InvMdfLinkBean> list = new ArrayList<InvMdfLinkBean>();
                list.add(link);
                map.put(link.getRingID(), list);
            } else {
                map.get(link.getRingID()).add(link);
            }
        }
        return map;
    }
}

/*
 * Reconciles what the inventory stores for a batch of updated rings with what each RingBean now
 * says: the NE ring ids, the Ring-Ring relations and the L2Link-Ring relations. updateRingObj runs
 * one set of bulk queries keyed by the updated ring uuids and groups the results per ring. For
 * each ring, the two private helpers split the ring's stored relations into ones to keep, ones to
 * create and ones to delete. All writes then follow in a fixed order: NE ring ids, then Ring-Ring
 * deletes and creates, then L2Link-Ring deletes and creates.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.common.RingCommonFunc;
import com.synonia.srv.otn.ring.common.RingCommonUtil;
import com.synonia.srv.otn.ring.common.RingIdList;
import com.synonia.srv.otn.ring.common.RingRelationUtil;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RingRelationInfoHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingRelationInfoHandler.class);

    /**
     * Private constructor: the class only offers static methods and is not meant to be
     * instantiated.
     */
    private RingRelationInfoHandler() {
    }

    /**
     * dbRingBeanList is only used to turn parent and child ring names into uuids, so a name that
     * has no match in it produces no relation and is only logged.
     */
    public static void updateRingObj(List<RingBean> updateRingList, List<InvRingBean> dbRingBeanList)
        throws ServiceException {
        // The same list of updated ring uuids drives all four queries below, so nothing outside
        // this batch is read or written.
        RingIdList filter = new RingIdList();
        List<String> ringIds = new ArrayList<String>(updateRingList.size());

        for (RingBean ringBean : updateRingList) {
            ringIds.add(ringBean.getUuid());
        }
        filter.setRingID(ringIds);

        List<InvMdfLinkBean> mdfIPLinkList =
            InventoryAdaptor.getInstance().queryRawListByFileter("IPLink", filter, InvMdfLinkBean.class);
        LOGGER.warn("[Commoninfo]: end queryRawListByFileter mdfIPLinkList {}", mdfIPLinkList.size());

        List<InvMdfLinkBean> mdfNEList =
            InventoryAdaptor.getInstance().queryRawListByFileter("NE", filter, InvMdfLinkBean.class);
        LOGGER.warn("[Commoninfo]: end queryRawListByFileter mdfNEList {}", mdfNEList.size());

        // Ring-Ring relations whose source is one of the updated rings, meaning the relations each
        // ring holds toward its parent and child rings.
        List<InvRelationRingBean> relationRingList = InventoryAdaptor.getInstance().queryInvRelationBySrcUuid(
            "Ring", ringIds, "Ring", InvRelationRingBean.class);
        LOGGER.warn("[Commoninfo]: end queryRawListByFileter relationRingList {}", relationRingList.size());

        // L2Link-Ring relations point from a link to a ring, so they are queried by destination
        // uuid instead.
        List<InvRelationRingBean> relationL2LinkList = InventoryAdaptor.getInstance().queryInvRelationByDstUuid(
            "L2Link", ringIds, "Ring", InvRelationRingBean.class);
        LOGGER.warn("[Commoninfo]: end queryRawListByFileter relationL2LinkList {}", relationL2LinkList.size());

        // The grouped lists are handed to the helpers, which remove entries from them in place, so
        // these maps must not be reused after the loop.
        Map<String, List<InvRelationRingBean>> relationRingMap = RingRelationUtil.getUuid2MdfRelation(relationRingList);
        Map<String, List<InvRelationRingBean>> relationL2LinkMap =
            RingRelationUtil.getUuidMapByDstRelation(relationL2LinkList);

        // NE list
        Map<String, List<InvMdfLinkBean>> mdfNEMap = RingRelationUtil.getUuid2MdfLink(mdfNEList);

        List<InvMdfLinkBean> updateIPLinkList = new ArrayList<InvMdfLinkBean>();
        List<InvMdfLinkBean> updateNEList = new ArrayList<InvMdfLinkBean>();
        List<InvRelationRingBean> addRingRelationList = new ArrayList<InvRelationRingBean>();
        List<InvRelationRingBean> delRingRelationList = new ArrayList<InvRelationRingBean>();
        List<InvRelationRingBean> addL2LinkRelationList = new ArrayList<InvRelationRingBean>();
        List<InvRelationRingBean> delL2LinkRelationList = new ArrayList<InvRelationRingBean>();
        List<RingBean> modifyRingBeanList = new ArrayList<RingBean>();

        for (RingBean ringBean : updateRingList) {

            /*
             * 1. Get ne info
             */
            List<InvMdfLinkBean> tempUpdateNEList = mdfNEMap.get(ringBean.getUuid());
            // A ring with no stored NE entries still gets a list, so getUpdateNEList never
            // receives null.
            if (tempUpdateNEList == null) {
                tempUpdateNEList = new ArrayList<InvMdfLinkBean>();
            }
            updateNEList.addAll(RingCommonFunc.getUpdateNEList(ringBean, tempUpdateNEList));

            /*
             * 2. Get update relation info
             */
            List<InvRelationRingBean> tempRelationRingList = relationRingMap.get(ringBean.getUuid());
            // With no stored relations the list is empty, so every parent and child the ring names
            // that exists in dbRingBeanList becomes a new relation and nothing is deleted.
            if (null == tempRelationRingList) tempRelationRingList = new ArrayList<InvRelationRingBean>();
            List<InvRelationRingBean> tempAddRingList = new ArrayList<InvRelationRingBean>();
            List<InvRelationRingBean> tempDelRingList = new ArrayList<InvRelationRingBean>();
            // Example: stored relations to rings A and B, and the ring now names parent A and
            // child C, where C is in dbRingBeanList. A matches and is kept, C goes to
            // tempAddRingList, and B is left over and goes to tempDelRingList.
            addUpdateRelationList(ringBean, dbRingBeanList, tempRelationRingList, tempDelRingList, tempAddRingList);
            addRingRelationList.addAll(tempAddRingList);
            delRingRelationList.addAll(tempDelRingList);

            /*
             * 3. Get update L2Link relation info
             */
            List<InvRelationRingBean> tempRelationL2LinkList = relationL2LinkMap.get(ringBean.getUuid());
            if (null == tempRelationL2LinkList) tempRelationL2LinkList = new ArrayList<InvRelationRingBean>();
            List<InvRelationRingBean> tempAddL2LinkList = new ArrayList<InvRelationRingBean>();
            List<InvRelationRingBean> tempDelL2LinkList = new ArrayList<InvRelationRingBean>();
            // Same split for L2Link relations, driven by the ring's link set instead of by ring
            // names.
            addUpdateL2LinkRelationList(ringBean, tempRelationL2LinkList, tempDelL2LinkList, tempAddL2LinkList);
            addL2LinkRelationList.addAll(tempAddL2LinkList);
            delL2LinkRelationList.addAll(tempDelL2LinkList);

        }

        // 4. modify Ring info
        LOGGER.warn("[Commoninfo]: start modifyRingBeanList:{}", modifyRingBeanList.size());
        RingCommonUtil.updateRingInfo(modifyRingBeanList);

        // 5. modify IPLink RingId
        LOGGER.warn("[Commoninfo]: start updateLinkRingId {}:{}", "IPLink", updateIPLinkList.size());
        RingCommonFunc.updateLinkRingId("IPLink", updateIPLinkList);
        LOGGER.warn("[Commoninfo]: end updateLinkRingId {}", "IPLink");

        // 6. modify NE RingId
        LOGGER.warn("[Commoninfo]: start updateLinkRingId {} : {}", "NE", updateNEList.size());
        // Writes the NE entries collected from every ring in a single call.
        RingCommonFunc.updateLinkRingId("NE", updateNEList);
        LOGGER.warn("[Commoninfo]: end updateLinkRingId {}", "NE");

        // 7. update ring relation
        for (InvRelationRingBean relation : delRingRelationList) {
            // Each stale relation is deleted with its own call by source and destination uuid; the
            // new ones are then written in one batch. A pair kept as matched is never in either
            // list, so it is not touched.
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("Ring-Ring", relation.getSrcUuid(),
                relation.getDstUuid());
        }
        InventoryAdaptor.getInstance().createInvRelationList("Ring-Ring", addRingRelationList,
            InvRelationRingBean.class);

        // 8. update L2Link relation
        for (InvRelationRingBean l2linkRelation : delL2LinkRelationList) {
            // For these relations the source is the link uuid and the destination is the ring
            // uuid, the reverse of the Ring-Ring case.
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("L2Link-Ring", l2linkRelation.getSrcUuid(),
                l2linkRelation.getDstUuid());
        }
        InventoryAdaptor.getInstance().createInvRelationList("L2Link-Ring", addL2LinkRelationList,
            InvRelationRingBean.class);

        // 9. clear cache info
        mdfIPLinkList.clear();
        mdfNEList.clear();
        relationRingList.clear();
        relationL2LinkList.clear();
    }

    // new Ring-Ring relation
    private static void addUpdateRelationList(RingBean ringBean, List<InvRingBean> dbRingBeanList,
        List<InvRelationRingBean> mdfRelationtList, List<InvRelationRingBean> delList,
        List<InvRelationRingBean> addList) {
        // new Ring-Ring relation
        for (String name : ringBean.getPRingSet()) {
            // Parent names come first. A name with no ring in dbRingBeanList is logged and
            // skipped, so it neither adds a relation nor protects a stored one from deletion.
            InvRingBean dstInvRing = RingCommonFunc.getRingBeanByName(name, dbRingBeanList);
            if (null == dstInvRing) {
                LOGGER.warn("[NULL], could not find dst ring, ring name:{}", name);
                continue;
            }
            boolean isFound = false;
            Iterator<InvRelationRingBean> it = mdfRelationtList.iterator();
            while (it.hasNext()) {
                InvRelationRingBean relation = it.next();
                // Matching compares only the destination uuid; the stored servicetype is not
                // compared, so an existing relation to the same ring is kept as it is.
                if (relation.getDstUuid().equals(dstInvRing.getUuid())) {
                    isFound = true;
                    // Removing the match makes each stored relation satisfy at most one name, and
                    // whatever is still in the list at the end is what the ring no longer names.
                    it.remove();
                    break;
                }
            }
            if (isFound) continue;

            // New relation from this ring to the named ring, marked as a parent link through
            // servicetype.
            InvRelationRingBean relationRingBean = new InvRelationRingBean();
            relationRingBean.setSrcUuid(ringBean.getUuid());
            relationRingBean.setDstUuid(dstInvRing.getUuid());
            relationRingBean.setDstType("Ring");
            relationRingBean.setRelation("aggregation");
            relationRingBean.setServicetype("parentRingList");
            addList.add(relationRingBean);
        }

        // Child names are matched against what remains after the parent loop. If a ring is named
        // both as parent and as child, the parent loop takes the stored relation, so the child
        // loop creates a second one.
        for (String name : ringBean.getChildRingSet()) {
            InvRingBean dstInvRing = RingCommonFunc.getRingBeanByName(name, dbRingBeanList);
            if (null == dstInvRing) {
                LOGGER.warn("[NULL], could not find dst ring, ring name:{}", name);
                continue;
            }
            boolean isFound = false;
            Iterator<InvRelationRingBean> it = mdfRelationtList.iterator();
            while (it.hasNext()) {
                InvRelationRingBean relation = it.next();
                if (relation.getDstUuid().equals(dstInvRing.getUuid())) {
                    isFound = true;
                    it.remove();
                    break;
                }
            }
            if (isFound) continue;

            InvRelationRingBean relationRingBean = new InvRelationRingBean();
            relationRingBean.setSrcUuid(ringBean.getUuid());
            relationRingBean.setDstUuid(dstInvRing.getUuid());
            relationRingBean.setDstType("Ring");
            relationRingBean.setRelation("aggregation");
            relationRingBean.setServicetype("chirenRingList");
            addList.add(relationRingBean);
        }

        // Leftover stored relations are the ones to delete. The caller's list has been emptied of
        // matches by now, so only those leftovers remain in it.
        delList.addAll(mdfRelationtList);
    }

    // new L2Link-Ring relation
    private static void addUpdateL2LinkRelationList(RingBean ringBean, List<InvRelationRingBean> mdfRelationtList,
        List<InvRelationRingBean> delList, List<InvRelationRingBean> addList) {
        // new Link-Ring relation
        for (InvLinkBean l2Linkbean : ringBean.getLinkSet()) {
            // A link is matched to a stored relation by the relation's source uuid, which holds
            // the link uuid.
            boolean isFound = false;
            Iterator<InvRelationRingBean> it = mdfRelationtList.iterator();
            while (it.hasNext()) {
                InvRelationRingBean relation = it.next();
                if (relation.getSrcUuid().equals(l2Linkbean.getUuid())) {
                    isFound = true;
                    it.remove();
                    break;
                }
            }
            if (isFound) continue;

            // New relation runs from the link to the ring, the direction the query by destination
            // uuid expects.
            InvRelationRingBean relationRingBean = new InvRelationRingBean();
            relationRingBean.setSrcUuid(l2Linkbean.getUuid());
            relationRingBean.setDstUuid(ringBean.getUuid());
            relationRingBean.setDstType("Ring");
            relationRingBean.setRelation("aggregation");
            relationRingBean.setServicetype("ringID");
            addList.add(relationRingBean);
        }

        // Stored relations whose link is no longer in the ring's link set are marked for deletion.
        delList.addAll(mdfRelationtList);
    }
}

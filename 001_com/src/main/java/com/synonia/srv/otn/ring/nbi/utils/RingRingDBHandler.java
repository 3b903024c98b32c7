/*
 * Applies one batch of ring changes held in a RingDataStore to the stored Ring-Ring relations.
 * handleRingRingDB first removes relations around deleted rings, then reconciles the updated
 * rings' relations against the stored ones, then creates relations for added rings. Parent and
 * child ring names are resolved to uuids through a show-name map built from every ring in the
 * store. createRingRingRelation builds the desired relations for both the update step and the add
 * step. updateRingRelation diffs them against the inventory through a nested src/dst map, deletes
 * what is no longer wanted and creates what is new.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.common.RingDataStore;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * Static-only helper with a private constructor.
 */
public final class RingRingDBHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingRingDBHandler.class);

    private RingRingDBHandler() {
    }

    /**
     * The steps run in this order: deletes, then updates, then adds. A failure thrown by any
     * inventory call stops the rest.
     */
    public static void handleRingRingDB(RingDataStore ringStore) throws ServiceException {
        LOGGER.warn("[Begin], Begin - handleRingRingDB");
        /*1. Delete relations of deleted rings */
        deleteRingRingRelation(ringStore.getDeletedRings());

        /*2. Update Ring Inventory */
        Map<String, String> mapRingNames = new HashMap<>();
        // Names are looked up by show name. If two rings share a show name, the later one in
        // getAllRings wins, because put overwrites the earlier entry.
        for (InvRingBean bean : ringStore.getAllRings()) {
            mapRingNames.put(bean.getShowName(), bean.getUuid());
        }

        // The desired relations for updated rings are built from names first, and
        // updateRingRelation then keeps only the differences with the stored ones.
        List<InvRelationRingBean> updatedRingRel = createRingRingRelation(ringStore.getUpdatedRings(), mapRingNames);
        updateRingRelation(ringStore.getUpdatedRings(), updatedRingRel);

        /*3. Add Ring Inventory */
        List<InvRelationRingBean> toCreateRel = createRingRingRelation(ringStore.getAddedRings(), mapRingNames);
        LOGGER.warn("[Commoninfo]: To be created ring-ring relations, size: {}", toCreateRel.size());
        // Relations for added rings are created directly without reading what is stored.
        InventoryAdaptor.getInstance().createInvRelationList("Ring-Ring", toCreateRel,
            InvRelationRingBean.class);

        LOGGER.warn("[End], End - handleRingRingDB");
    }

    /**
     * Only relations found by destination uuid are queried. Each is deleted in both directions,
     * which also removes the relation the deleted ring holds back toward the other ring.
     */
    private static void deleteRingRingRelation(List<String> deletedRings) throws ServiceException {
        LOGGER.warn("[Begin], Begin - deleteRingRingRelation");

        List<String> ringIds = new ArrayList<>(deletedRings.size());
        for (String ringUuid : deletedRings) {
            ringIds.add(ringUuid);
        }
        List<InvRelationRingBean> delByDstUuids = InventoryAdaptor.getInstance().queryInvRelationByDstUuid(
            "Ring", ringIds, "Ring", InvRelationRingBean.class);
        LOGGER.warn("[Commoninfo]: Delete ring-ring relatiions, size: {}", delByDstUuids.size());
        for (InvRelationRingBean relation : delByDstUuids) {
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("Ring-Ring", relation.getSrcUuid(),
                relation.getDstUuid());
            // Reverse of the pair above: source and destination are swapped.
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("Ring-Ring", relation.getDstUuid(),
                relation.getSrcUuid());
        }

        LOGGER.warn("[End], End deleteRingRingRelation");
    }

    // new Ring-Ring relation
    private static List<InvRelationRingBean> createRingRingRelation(List<RingBean> ringList,
        Map<String, String> mapRingNames) {
        LOGGER.warn("[Begin], Begin - createRingRingRelation");
        // Nothing is checked against the inventory here. Example: a ring whose pRingSet is {"R1"},
        // with R1 mapped to uuid u1, yields a relation from the ring's uuid to u1 with servicetype
        // parentRingList. Unknown parent names are logged at warn level and unknown child names at
        // info level.
        List<InvRelationRingBean> toBeCreated = new ArrayList<>();
        String dstUuid;
        InvRelationRingBean relationRingBean;
        for (RingBean ring : ringList) {
            // new Ring-Ring relation
            for (String name : ring.getPRingSet()) {
                dstUuid = mapRingNames.get(name);
                if (null != dstUuid) {
                    relationRingBean = new InvRelationRingBean();
                    relationRingBean.setSrcUuid(ring.getUuid());
                    relationRingBean.setDstUuid(dstUuid);
                    relationRingBean.setDstType("Ring");
                    relationRingBean.setRelation("aggregation");
                    relationRingBean.setServicetype("parentRingList");
                    toBeCreated.add(relationRingBean);
                } else {
                    LOGGER.warn("[NULL], could not find dst ring, ring name:{}.", name);
                }
            }

            for (String name : ring.getChildRingSet()) {
                dstUuid = mapRingNames.get(name);
                if (null != dstUuid) {
                    relationRingBean = new InvRelationRingBean();
                    relationRingBean.setSrcUuid(ring.getUuid());
                    relationRingBean.setDstUuid(dstUuid);
                    relationRingBean.setDstType("Ring");
                    relationRingBean.setRelation("aggregation");
                    relationRingBean.setServicetype("chirenRingList");
                    toBeCreated.add(relationRingBean);
                } else {
                    LOGGER.info("[NULL], could not find dst ring, ring name:{}.", name);
                }
            }
        }
        LOGGER.warn("[End], End - createRingRingRelation");
        return toBeCreated;
    }

    /**
     * Example: stored A->B parentRingList and A->C chirenRingList, desired A->B parentRingList and
     * A->D parentRingList. A->B is dropped from both sides, A->C is deleted and A->D is created.
     * latestRelationBean is changed in place through its iterator.
     */
    private static void updateRingRelation(List<RingBean> updatedRings, List<InvRelationRingBean> latestRelationBean)
        throws ServiceException {
        LOGGER.warn("[Begin], Begin - updateRingRingRelation");

        List<String> ringIds = new ArrayList<>(updatedRings.size());
        for (RingBean ringBean : updatedRings) {
            ringIds.add(ringBean.getUuid());
        }
        List<InvRelationRingBean> existingRingRel = InventoryAdaptor.getInstance().queryInvRelationBySrcUuid(
            "Ring", ringIds, "Ring", InvRelationRingBean.class);
        LOGGER.warn("[Commoninfo]: Existing DB ring-ring relations:{}", existingRingRel.size());

        // Second level is dst
        Map<String, Map<String, InvRelationRingBean>> mapExistRel = getLastestRing(existingRingRel);

        // check the latest id is already in db, remove if found
        Map<String, InvRelationRingBean> mapSrcUuids;
        InvRelationRingBean beanFound;
        for (Iterator<InvRelationRingBean> latestRelItr = latestRelationBean.iterator(); latestRelItr.hasNext(); ) {
            InvRelationRingBean latestBean = latestRelItr.next();
            mapSrcUuids = mapExistRel.get(latestBean.getSrcUuid());
            // A source ring with no stored relations keeps all of its desired relations for
            // creation.
            if (MapUtils.isEmpty(mapSrcUuids)) {
                continue;
            }
            beanFound = mapSrcUuids.get(latestBean.getDstUuid());
            // A match needs the same destination and the same servicetype. If only the type
            // changed, the pair stays in both collections, so it is deleted and then created again
            // with the new type.
            if (beanFound != null && beanFound.getServicetype().equals(latestBean.getServicetype())) {
                latestRelItr.remove();
                mapSrcUuids.remove(latestBean.getDstUuid());
            }
        }

        // Deleting by source and destination before creating matters: done the other way round, a
        // pair whose servicetype changed would lose its new relation to the delete.
        deleteInventory(mapExistRel);
        addInventory(latestRelationBean);
        LOGGER.warn("[End], End - updateRingRingRelation");
    }

    /**
     * Builds a map of source uuid to a map of destination uuid to relation. If a
     * source/destination pair appears twice, the later relation replaces the earlier one in the
     * map.
     */
    private static Map<String, Map<String, InvRelationRingBean>> getLastestRing(
        List<InvRelationRingBean> existingRingRel) {
        /*
         * Key: srcUUID Value: {key: dstUUID, value: InvRelationRingBean}
         */
        Map<String, Map<String, InvRelationRingBean>> mapExistRel = new HashMap<>();
        Map<String, InvRelationRingBean> mapRel;
        for (InvRelationRingBean relRing : existingRingRel) {
            if (!mapExistRel.containsKey(relRing.getSrcUuid())) {
                mapRel = new HashMap<>();
                mapRel.put(relRing.getDstUuid(), relRing);
                mapExistRel.put(relRing.getSrcUuid(), mapRel);
            } else {
                mapRel = mapExistRel.get(relRing.getSrcUuid());
                mapRel.put(relRing.getDstUuid(), relRing);
                mapExistRel.put(relRing.getSrcUuid(), mapRel);
            }
        }
        return mapExistRel;
    }

    /**
     * By the time this runs, the nested maps hold only the stored relations that no desired
     * relation matched, and every one of them is deleted.
     */
    private static void deleteInventory(Map<String, Map<String, InvRelationRingBean>> mapExistRel)
        throws ServiceException {
        InvRelationRingBean lastLevelBean;
        List<InvRelationRingBean> toBeDelete = new ArrayList<>();
        for (Map.Entry<String, Map<String, InvRelationRingBean>> entry : mapExistRel.entrySet()) {
            Map<String, InvRelationRingBean> secondMap = entry.getValue();
            if (MapUtils.isEmpty(secondMap)) {
                continue;
            }
            for (Map.Entry<String, InvRelationRingBean> secondEntry : secondMap.entrySet()) {
                lastLevelBean = secondEntry.getValue();
                if (lastLevelBean != null) toBeDelete.add(lastLevelBean);
            }
        }

        LOGGER.warn("[Commoninfo]: To be deleted, size{}", toBeDelete.size());
        for (InvRelationRingBean relation : toBeDelete) {
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("Ring-Ring", relation.getSrcUuid(),
                relation.getDstUuid());
        }
    }

    /**
     * A failed create is logged and rethrown. Deletions already made by deleteInventory
     * stay in place.
     */
    private static void addInventory(List<InvRelationRingBean> latestRelationBean) throws ServiceException {
        try {
            LOGGER.warn("[Commoninfo]: To be added, size:{}", latestRelationBean.size());
            // Whatever is left in the desired list is written in one batch call, even when the
            // list is empty.
            InventoryAdaptor.getInstance().createInvRelationList("Ring-Ring", latestRelationBean,
                InvRelationRingBean.class);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: Add l2link exception", e);
            throw e;
        }
    }

}

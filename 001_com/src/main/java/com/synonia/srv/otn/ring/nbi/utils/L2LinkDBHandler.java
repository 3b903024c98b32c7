package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.common.RingDataStore;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to form the L2Link Ring Information in Inventory.
 *
 */
public final class L2LinkDBHandler
{
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(L2LinkDBHandler.class);

    private L2LinkDBHandler()
    {
    }

    /**
     * Handle L2Link DB information
     *
     * @param ringStore RingDataStore
     * @throws ServiceException ServiceException
     */
    public static void handleL2linkDB(RingDataStore ringStore) throws ServiceException
    {
        LOGGER.warn("[Begin], Begin - handleL2linkDB");
        // delete L2Link Ring Relations
        deleteInvRingRel(ringStore.getDeletedRings());

        // Get existing L2Link Ring Relations
        List<InvRelationRingBean> relationExistL2LinkList = getExistingL2linkRingRel(
            ringStore.getUpdatedRings());
        
        // Latest relations cover both updated and added rings, but existing ones were queried only
        // for updated rings. Added-ring relations are therefore created unless an updated ring's
        // relation has the same source and destination.
        List<InvRelationRingBean> relationLatestL2LinkList = RingOTNHandlerHelper.getLatestRelationShip(ringStore.getUpdatedRings());
        List<InvRelationRingBean> relationLatestL2LinkListAdd = RingOTNHandlerHelper.getLatestRelationShip(ringStore.getAddedRings());
        relationLatestL2LinkList.addAll(relationLatestL2LinkListAdd);
        
        // Delete Old Information
        delL2linkRingRel(relationExistL2LinkList, relationLatestL2LinkList);

        // Add new Discovered L2Links
        addL2linkRingRel(relationExistL2LinkList, relationLatestL2LinkList);
        LOGGER.warn("[End], End - l2link Ring relation");
        LOGGER.warn("[End], End - handleL2linkDB");
    }

    /**
     * Delete Ring Relations for those Rings which are already deleted in OTN
     * controller
     * 
     * @param deletedRings List<String>
     * @throws ServiceException ServiceException
     *
     */
    private static void deleteInvRingRel(List<String> deletedRings) throws ServiceException
    {
        LOGGER.warn("[Begin], Begin - deleteInvRingRel");
        // Deleted ring IDs are used as destination UUIDs of L2Link-to-Ring relations.
        List<String> ringIds = new ArrayList<>(deletedRings.size());
        for (String ringUuid : deletedRings)
        {
            ringIds.add(ringUuid);
        }
        // Get Ring Relation For Deleted Rings
        List<InvRelationRingBean> delL2LinkList = InventoryAdaptor.getInstance().queryInvRelationByDstUuid(
                "L2Link", ringIds, "Ring", InvRelationRingBean.class);
        // If no deleted ring relation found - then return
        if (delL2LinkList.isEmpty())
        {
            // Returning early here skips the per-relation delete calls when no relation points at
            // a deleted ring.
            return;
        }

        // Delete List of Ring Relations
        LOGGER.warn("[Commoninfo]: Delete l2link ring relation:{}", delL2LinkList.size());
        for (InvRelationRingBean relation : delL2LinkList)
        {
            // Deletes run one at a time. A ServiceException stops the rest and propagates out of
            // handleL2linkDB.
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("L2Link-Ring", relation.getSrcUuid(),
                relation.getDstUuid());
        }
        LOGGER.warn("[End], End - deleteInvRingRel");
    }

    /**
     * Fetch Existing Ring Relations in Inventory For those Rings which have
     * been updated in OTN controller
     * 
     * @param addedOrUpdatedRings List<RingBean>
     * @return List<InvRelationRingBean>
     * @throws ServiceException ServiceException
     *
     */
    private static List<InvRelationRingBean> getExistingL2linkRingRel(List<RingBean> addedOrUpdatedRings)
            throws ServiceException
    {
        LOGGER.warn("Begin - getExistingL2linkRingRel");
        List<String> ringIds = new ArrayList<>(addedOrUpdatedRings.size());
        for (RingBean ring : addedOrUpdatedRings)
        {
            ringIds.add(ring.getUuid());
        }
        // Get existing Ring Relation For Updated Rings
        List<InvRelationRingBean> l2LinkRelList = InventoryAdaptor.getInstance().queryInvRelationByDstUuid(
                "L2Link", ringIds, "Ring", InvRelationRingBean.class);
        LOGGER.warn("End - getExistingL2linkRingRel, size:{}.", l2LinkRelList.size());
        return l2LinkRelList;
    }

    /**
     * Add Discovered L2Link Ring Relations in Inventory
     * 
     * @param relationExistL2LinkList List<InvRelationRingBean>
     * @param relationNewL2LinkList List<InvRelationRingBean>
     * @throws ServiceException ServiceException
     *
     */
    private static void addL2linkRingRel(List<InvRelationRingBean> relationExistL2LinkList,
            List<InvRelationRingBean> relationNewL2LinkList) throws ServiceException
    {
        LOGGER.warn("[Begin], Begin - addL2linkRingRel");
        List<InvRelationRingBean> toBeCreateRel = new ArrayList<>();

        // Keyed by L2Link source UUID with one destination each. When a source has several
        // existing relations, only the last one is compared.
        Map<String, String> mapExists = new HashMap<>();
        for (InvRelationRingBean existRel : relationExistL2LinkList)
        {
            mapExists.put(existRel.getSrcUuid(), existRel.getDstUuid());
        }

        // Search and add those Rings which are not existing in Inventory
        for (InvRelationRingBean bean : relationNewL2LinkList)
        {
            String ringDstUuid = mapExists.get(bean.getSrcUuid());
            // A pair already in inventory with the same source and destination is not created
            // again.
            if (null != ringDstUuid && ringDstUuid.equals(bean.getDstUuid()))
            {
                continue;
            }
            toBeCreateRel.add(bean);
        }

        // A create failure is logged and rethrown. The deletions done before this call stay in effect.
        try
        {
            InventoryAdaptor.getInstance().createInvRelationList("L2Link-Ring", toBeCreateRel,
                InvRelationRingBean.class);
        }
        catch (ServiceException e)
        {
            LOGGER.error("[ServiceException]: Add l2link exception {}", e.getMessage());
            throw e;
        }
        LOGGER.warn("[End], End - addL2linkRingRel, size:{}", toBeCreateRel.size());
    }

    /**
     * Delete Existing L2Link Ring Relations in Inventory which needs to be
     * updated with the latest discovered information
     * 
     * @param relationExistL2LinkList List<InvRelationRingBean>
     * @param relationNewL2LinkList List<InvRelationRingBean>
     * @throws ServiceException ServiceException
     *
     */
    private static void delL2linkRingRel(List<InvRelationRingBean> relationExistL2LinkList,
            List<InvRelationRingBean> relationNewL2LinkList) throws ServiceException
    {

        LOGGER.warn("[Begin], Begin - delL2linkRingRel");
        Map<String, String> mapNew = new HashMap<>();
        for (InvRelationRingBean newRel : relationNewL2LinkList)
        {
            mapNew.put(newRel.getSrcUuid(), newRel.getDstUuid());
        }
        List<InvRelationRingBean> toBeDeletedRel = new ArrayList<>();
        for (InvRelationRingBean bean : relationExistL2LinkList)
        {
            // An existing relation is kept only if the latest data has the same source with the
            // same destination. A link that moved to another ring is deleted here and recreated by
            // addL2linkRingRel.
            String ringDstUuid = mapNew.get(bean.getSrcUuid());
            if (null != ringDstUuid && ringDstUuid.equals(bean.getDstUuid()))
            {
                continue;
            }
            toBeDeletedRel.add(bean);
        }

        LOGGER.warn("[Commoninfo]: Delete l2link ring relation, size:{}", toBeDeletedRel.size());
        for (InvRelationRingBean relation : toBeDeletedRel)
        {
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("L2Link-Ring", relation.getSrcUuid(),
                relation.getDstUuid());
        }
        LOGGER.warn("[End], End - delL2linkRingRel");
    }

}

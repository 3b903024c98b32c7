/*
 * Writes one domain's ring changes to inventory in a fixed order: delete, create, reload, then
 * update. handleRingDB deletes the store's deleted uuids, gives each added ring a generated uuid
 * and creates it, then fills the store's all-rings list from this domain's raw ring data.
 * updateRings matches the store's updated rings to those reloaded rings by name and copies their
 * uuids. It then passes only the rings whose attributes differ to RingCommonUtil.updateRingInfo.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.common.RingCommonUtil;
import com.synonia.srv.otn.ring.common.RingDataStore;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;
import com.utraffic.cbb.sdk.idgen.IDGenerate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OTN Ring in DB
 */
public final class RingDBHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingDBHandler.class);

    private RingDBHandler() {
    }

    /**
     * Update DB for OTN rings.
     */
    public static void handleRingDB(RingDataStore ringStore, String domaintype) throws ServiceException {
        // Delete rings in Inventory.
        LOGGER.warn("[Commoninfo]: Delete rings, size:{}", ringStore.getDeletedRings().size());
        InventoryAdaptor.getInstance().deleteInventoryList("Ring", ringStore.getDeletedRings());

        // Append new rings.
        List<RingBean> ringBeanList = ringStore.getAddedRings();
        List<InvRingBean> newRingBeanList = new ArrayList<InvRingBean>(ringBeanList.size());
        for (RingBean ringBean : ringBeanList) {
            InvRingBean newRing = ringBean.getInvRingBean();
            // The id is generated from the ring's dsrc resource id. Setting it on the RingBean as
            // well means later handlers that read the store's added rings see the same uuid as the
            // inventory record.
            newRing.setUuid(String.valueOf(IDGenerate.getCommonLongID(newRing.getDsrcResID())));
            ringBean.setUuid(newRing.getUuid());
            newRingBeanList.add(newRing);
        }
        LOGGER.warn("[Commoninfo]: Create rings, size:{}", newRingBeanList.size());
        InventoryAdaptor.getInstance().createInventoryList("Ring", newRingBeanList, InvRingBean.class);

        // Collect the domain's rings from the raw inventory.
        List<InvRingBean> allRings = new ArrayList<InvRingBean>();
        // The list is registered in the store before it is filled, and addRawRings fills this same
        // list object. If the raw query fails, the error is rethrown.
        ringStore.setAllRings(allRings);

        // Runs after the delete and create and before updateRings, which reads the list registered
        // in the store above. A ServiceException here stops handleRingDB before any update.
        addRawRings(allRings, domaintype);

        // Update rings in Inventory.
        LOGGER.warn("[Commoninfo]: Update rings, size: {}", ringStore.getUpdatedRings().size());
        updateRings(ringStore);

    }

    /**
     * Appends to the caller's list only the raw rings of the given domain whose city resource flag
     * is 0. The exception is logged and rethrown, so handleRingDB aborts.
     */
    private static void addRawRings(List<InvRingBean> allRingList, String domainType) throws ServiceException {

        List<InvRingBean> rawRingBeanList = null;
        try {
            rawRingBeanList = InventoryAdaptor.getInstance().
                queryRawList("Ring", InvRingBean.class);

            for (InvRingBean bean : rawRingBeanList) {
				if (bean.getDomainType().equals(domainType) && 0 == bean.getCityResource()) {
	                allRingList.add(bean);
				}	
            }
            LOGGER.warn("[Commoninfo]: Number of rings in DB:{}", rawRingBeanList.size());
        } catch (ServiceException exp) {
            LOGGER.error("[ServiceException]: ServiceException in querying ring from inventory DB,{}",
                exp.getMessage());
            throw exp;
        }
    }
    
    
    /**
     * Update rings to Inventory
     */
    private static void updateRings(RingDataStore ringStore) throws ServiceException {
        // Keyed by show name, so if two stored rings share a name only the later one stays in the
        // map.
        Map<String, InvRingBean> mapDBRingInv = new HashMap<String, InvRingBean>();

        List<InvRingBean> dbInvRing = ringStore.getAllRings();

        for (InvRingBean dbRing : dbInvRing) {
            mapDBRingInv.put(dbRing.getShowName(), dbRing);
        }
        // Uuids are copied first so that the rings passed to updateRingInfo carry the stored
        // record's id.
        updateUuids(ringStore.getUpdatedRings(), mapDBRingInv);
        List<RingBean> modifyRings = getToBeUpdatedRings(ringStore.getUpdatedRings(), mapDBRingInv);

        LOGGER.warn("[Commoninfo]: Modify rings size:{}", modifyRings.size());
        RingCommonUtil.updateRingInfo(modifyRings);
    }

    /**
     * Fills the UUID of rings to be updated from the DB rings matched by name.
     */
    private static void updateUuids(List<RingBean> ringBeanList, Map<String, InvRingBean> mapUuidInvRings) {
        InvRingBean dbBean = null;
        for (RingBean ringBean : ringBeanList) {
            dbBean = mapUuidInvRings.get(ringBean.getRingName());
            if (null != dbBean) {
                ringBean.setUuid(dbBean.getUuid());
            }
        }
    }

    /**
     * Collects the rings whose attributes differ from their DB entries.
     */
    private static List<RingBean> getToBeUpdatedRings(List<RingBean> updatedRings, Map<String, InvRingBean> mapDBRingInv) {
        List<RingBean> modifyRings = new ArrayList<RingBean>();
        InvRingBean dbBean = null;
        // The catch wraps the whole loop: a non-numeric bandwidth string ends the scan, and only
        // the rings collected before it are returned.
        try {

            for (RingBean bean : updatedRings) {
                dbBean = mapDBRingInv.get(bean.getRingName());
                if (null != dbBean) {

                    // A null or empty bandwidth counts as 0, so a stored "" and a computed "0"
                    // compare as equal.
                    long oldBw = 0;
                    long newBw = 0;
                    String oldIfSpeed = dbBean.getBandwidth();
                    String newIfSpeed = bean.getBindWidth();

                    if (oldIfSpeed != null && !oldIfSpeed.isEmpty()) {
                        oldBw = Long.parseLong(oldIfSpeed);
                    }

                    if (newIfSpeed != null && !newIfSpeed.isEmpty()) {
                        newBw = Long.parseLong(newIfSpeed);
                    }
                    modifyRings = getModifyRing(oldBw, newBw, bean, dbBean, modifyRings);
                }
            }
        } catch (NumberFormatException e) {
            LOGGER.error("[Commoninfo]: Catch an number format exception {}", e.getMessage());
        }
        return modifyRings;
    }

    /**
     * Flags the ring if any listed attribute differs from its stored record. Child rings are
     * compared as the set's size against the stored count. The passed list is appended to and
     * returned.
     */
    private static List<RingBean> getModifyRing(long oldBw, long newBw, RingBean bean, InvRingBean dbBean, List<RingBean> modifyRings) {
        boolean addBean = false;
        addBean = addBean || !bean.getRingType().equals(dbBean.getRingType());
        addBean = addBean || !(oldBw == newBw);
        addBean = addBean || !bean.getRingInnerType().equals(dbBean.getRingInnerType());
        addBean = addBean || !bean.getRingDevListener().equals(dbBean.getRingDevListener());
        addBean = addBean || !bean.getAliasName().equals(dbBean.getAliasName());
        addBean = addBean || !bean.getRingAllDevList().equals(dbBean.getRingAllDevList());
        addBean = addBean || !(bean.getChildRingSet().size() == dbBean.getChildRingCount());
        addBean = addBean || !(bean.getNeCount() == dbBean.getNeCount());
        // When called from commitUpdateRing, the ring's dsrc id has already been overwritten by
        // fillLastestDsrcID, so any stored ring with a different dsrc id is flagged.
        addBean = addBean || !bean.getDsrcID().equals(dbBean.getDsrcID());
        addBean = addBean || !bean.getDsrcResID().equals(dbBean.getDsrcResID());
        addBean = addBean || !bean.getSubNetName().equals(dbBean.getSubnetName());
        if (addBean) {
            modifyRings.add(bean);
        }
        return modifyRings;
    }
}

/*
 * Commits the computed rings of every domain into inventory. For each domain in
 * Constants.LISTDOMAINTYPE, commitUpdateRing reads the cached rings, and compareRing splits them
 * against the stored rings into add, update and delete lists. The rings are then stamped with a
 * dsrc id, bandwidth and subnet name, and a RingDataStore carries them through the ring, Ethernet
 * port, NE, L2 link and ring-ring handlers before raw data is synced to inventory. The subnet map
 * is queried once and shared by all domains, and the caches are cleared after the loop.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.common.RingDataStore;
import com.synonia.srv.otn.ring.sbi.CheckUtils;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * OTN Ring handler
 */
public final class RingOTNHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingOTNHandler.class);

    private RingOTNHandler() {
    }

    /**
     * Commit calculated rings into inventory database or update rings in inventory database.
     */
    public static RspResult commitUpdateRing() throws ServiceException {
        LOGGER.warn("[Begin], Commit ring begin");
        RspResult result = new RspResult();
        result.setResult(0);
        // Counts domains with nothing to add, delete or update. The result is 0 only when every
        // domain is such a domain, and 1 otherwise, including when the domain list is empty.
        int iFailedCount = 0;
        int iDomainCount = 0;

		Map<String, String> subMap = RingBWHandler.querySubnetInvdata();
        LOGGER.info("get subNet info end, subMap size is {}", subMap.size());

        //commit data for each domain
        for (String domainType : Constants.LISTDOMAINTYPE) {
            iDomainCount++;
            //get the domain's cached rings
            List<RingBean> ringList = CacheFacade.getInstanceByDomain(domainType).getRingBeanList();

            //compare rings and get addList,delList and updList
            List<RingBean> addRingList = new ArrayList<RingBean>();
            List<String> delRingUuidList = new ArrayList<String>();
            List<RingBean> updateRingList = new ArrayList<RingBean>();
            compareRing(ringList, delRingUuidList, updateRingList, addRingList, domainType);
            // A domain with no changes still runs through every handler and sync call below.
            if (delRingUuidList.isEmpty() && updateRingList.isEmpty() && addRingList.isEmpty()) {
                iFailedCount++;
                LOGGER.warn("[Commoninfo]: No{}  Ring to add,delete or update", domainType);
            }

            // Update DsrcID to latest one.
            RingOTNHandlerHelper.fillLastestDsrcID(addRingList, updateRingList, "U2000Custom");

            //compute ring capacity
            RingDataStore ringStore = new RingDataStore(delRingUuidList, updateRingList, addRingList, null);
            // Bandwidth and subnet name must be set before handleRingDB, which compares them with
            // the stored values to decide which updated rings to write.
            RingBWHandler.updateRingBW(ringStore.getAddedRings(), domainType);
            RingBWHandler.updateRingBW(ringStore.getUpdatedRings(), domainType);
			
			RingBWHandler.updateSubnetName(ringStore.getAddedRings(), subMap, domainType);
			RingBWHandler.updateSubnetName(ringStore.getUpdatedRings(), subMap, domainType);
			
            
            // Proceed inventory database.
            RingDBHandler.handleRingDB(ringStore, domainType);

            //compute eth port
            EthDBHandler.handleEthDB(ringStore, domainType);

            //compute NE
            NEDBHandler.handleNEDB(ringStore, domainType);

            // Update in DB for L2Link.
            L2LinkDBHandler.handleL2linkDB(ringStore);

            // Update in DB for Ring-Ring relationship.
            RingRingDBHandler.handleRingRingDB(ringStore);

            // Sync raw ring data
            InventoryAdaptor.getInstance().sycRaw2Inventory("Ring", true);
            InventoryAdaptor.getInstance().sycRaw2Inventory("L2Link", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("L2Link-Ring", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("Ring-Ring", false);
            // The port and NE resource types that get synced depend on the domain, through the
            // constant maps.
            InventoryAdaptor.getInstance().sycRaw2Inventory(Constants.MAPPORTTYPE.get(domainType),false);
            InventoryAdaptor.getInstance().sycRaw2Inventory(Constants.MAPNETYPE.get(domainType),false);

        }

        // Reached only if no domain threw; a ServiceException from handleRingDB propagates out and
        // leaves the caches uncleared.
        CacheFacade.clearAllCacheExclude();

        if (iFailedCount > 0 && iFailedCount == iDomainCount) {
            LOGGER.error("[Commonerror]: All daomaintype commit fail ,pls check L2link is valid");
            result.setResult(0);
        } else {
            LOGGER.warn("[Commoninfo]: Commit ring sucess");
            result.setResult(1);
        }
        LOGGER.warn("[End]: Commit ring end");
        return result;
    }

    /**
     * Compare new rings with old rings to get rings for addition, deletion and update.
     */
    private static void compareRing(List<RingBean> newRingList, List<String> delRingUuidList,
        List<RingBean> updateRingList, List<RingBean> addRingList,
        String domainType) throws ServiceException {
        // Copies the list so that matched rings can be removed without changing the cached list.
        List<RingBean> ringList = new LinkedList<RingBean>(newRingList);
        LOGGER.warn("[Commoninfo]: Compare ring begin");
        
        List<InvRingBean> allRingInvList = OTNRingInventoryAdaptor.queryRawDatas("Ring", null,
            InvRingBean.class);
        // This empty check covers all stored rings, not only this domain's. When none are stored,
        // every new ring is added and nothing is deleted or updated.
        if (allRingInvList.isEmpty()) {
            addRingList.addAll(ringList);
            return;
        }

        LOGGER.warn("[Commoninfo]: Number of rings in DB:{}", allRingInvList.size());
        List<InvRingBean> domainRingInvList = new ArrayList<InvRingBean>();
        
        for (InvRingBean invRingBean : allRingInvList) {
            // Uses the same filter as RingDBHandler.addRawRings: matching domain and city resource
            // 0.
            if(domainType.equals(invRingBean.getDomainType()) && 0 == invRingBean.getCityResource()) {
                domainRingInvList.add(invRingBean);
            }
        }
        
        LOGGER.warn("[Commoninfo]: Number of rings in domain{}，DB:{}", domainType, domainRingInvList.size());
        

        Iterator<RingBean> newIterator = ringList.iterator();
        while (newIterator.hasNext()) {	
            RingBean ringBean = newIterator.next();
            for (Iterator<InvRingBean> dbIterator = domainRingInvList.iterator(); dbIterator.hasNext();) {
                InvRingBean dbRing = dbIterator.next();
                // A match needs an equal name, a uuid that passes CheckUtils.isValidLong and a
                // non-empty dsrc id. A stored ring with the right name that fails either check
                // stays in the list and is deleted, while the new ring is added afresh.
                if (ringBean.getRingName().equals(dbRing.getShowName())
                    && CheckUtils.isValidLong(dbRing.getUuid()) && null != dbRing.getDsrcID() && !dbRing.getDsrcID().isEmpty()) {
                    ringBean.setUuid(dbRing.getUuid());
                    // This stored bandwidth stays on the ring if RingBWHandler.updateRingBW stops
                    // before reaching it, and then no bandwidth change is detected for that ring.
                    ringBean.setBindWidth(dbRing.getBandwidth());
                    updateRingList.add(ringBean);
                    // Removing both sides makes each stored ring match at most one new ring, so a
                    // second new ring with the same name becomes an addition.
                    newIterator.remove();
                    dbIterator.remove();
                    break;
                }
            }
        }

        addRingList.addAll(ringList);

        // Rings remaining in DB are for deletion.
        for (InvRingBean dbRing : domainRingInvList) {
            delRingUuidList.add(dbRing.getUuid());
        }

        LOGGER.warn("[Commoninfo]: To Add:{}, To delete:{},  To update:{}",
            addRingList.size(), delRingUuidList.size(), updateRingList.size());
    }
}

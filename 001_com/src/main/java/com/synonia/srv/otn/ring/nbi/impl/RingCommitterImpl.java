/*
 * Writes discovered rings from the cache into inventory. commitRing reads the cached ring list and
 * has compareRing sort it into rings to delete, update and add. It then deletes old rings after
 * clearing their ids on IP links and NEs and removing their relations, creates the new rings,
 * updates existing ones and their bandwidth, and syncs raw data types to inventory. The caches are
 * cleared on every exit. commitUpgradeRing runs a discovery while the ringUpgrade field carries an
 * upgrade flag, so that a commitRing running meanwhile gives added rings their old ids, looked up
 * by ring name.
 */
package com.synonia.srv.otn.ring.nbi.impl;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.RingCommonFunc;
import com.synonia.srv.otn.ring.common.RingCommonUtil;
import com.synonia.srv.otn.ring.common.RingIdList;
import com.synonia.srv.otn.ring.nbi.RingMgrUpgradeImpl;
import com.synonia.srv.otn.ring.nbi.inf.OTNRingDiscover;
import com.synonia.srv.otn.ring.nbi.inf.RingCommitter;
import com.synonia.srv.otn.ring.nbi.utils.RingRelationInfoHandler;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvMdfLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;
import com.utraffic.cbb.sdk.idgen.IDGenerate;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * ringSrv Implement Class.
 *
 */
@Service("ringCommitter")
public class RingCommitterImpl implements RingCommitter {

    /**
     * logger.
     */
    private static final UTrafficLogger LOGGER =
            UTrafficLoggerFactory.getLogger(RingCommitterImpl.class);

    /**
     * The discovery service is injected by bean name, and commitUpgradeRing runs it.
     */
    @Autowired
    @Qualifier("otnRingDiscover")
    private OTNRingDiscover otnRingDiscover;

    /**
     * Null until commitUpgradeRing first runs; isUpgradeStatus treats null as not upgrading.
     */
    private RingMgrUpgradeImpl ringUpgrade;

    @Override
    public String commitUpgradeRing(Map<String, String> ringMap) throws ServiceException {
        // Each call wraps the given name-to-old-id map in a new instance. The flag is reset in
        // finally so that a failed discovery does not leave upgrade mode on. The method always
        // returns an empty string.
        ringUpgrade = new RingMgrUpgradeImpl(ringMap);
        ringUpgrade.setUpgrade(true);
        try {
            otnRingDiscover.discoverRing();
        } finally {
            ringUpgrade.setUpgrade(false);
        }
        return "";
    }

    /**
     * commit the cached ring result to the inventory.
     *
     * @return result as JSON
     */
    @Override
    public String commitRing() {
        // Result starts at 1; only the ServiceException handler below changes it to 0.
        RspResult result = new RspResult();
        result.setResult(1);
        try {
            List<RingBean> ringList = CacheFacade.getInstance().getRingBeanList();
            LOGGER.warn("[Commoninfo]: ring List:{}", ringList.size());
            List<String> delRingUuidList = new ArrayList<>();
            List<RingBean> updateRingList = new ArrayList<>();
            List<RingBean> addRingList = new ArrayList<>();

            // compareRing fills the three empty lists passed in, using the "IPRAN" type.
            RingCommonFunc.compareRing(ringList, delRingUuidList, updateRingList, addRingList, "IPRAN");
            LOGGER.warn("[Commoninfo]: ringlist:{}", ringList.size());

            // Every ring to add or update gets this dsrcID before anything is written.
            fillLastestDsrcID(addRingList, updateRingList, "U2000Custom");

            // The early return still passes through finally, so caches are cleared and the result
            // stays 1.
            if (delRingUuidList.isEmpty() && updateRingList.isEmpty() && addRingList.isEmpty()) {
                LOGGER.warn("[NULL], No IPRAN  Ring to add,delete or update ");
                return JsonUtil.toJson(result);
            }

            LOGGER.warn("[Commoninfo]: start delRing:{}", delRingUuidList.size());
            // Deletion runs before creation.
            delRing(delRingUuidList); // clear ring ids on links/NEs and delete the rings
            delRingUuidList.clear();
            LOGGER.warn("[Commoninfo]: ringList:{}", ringList.size());

            // handleRingUpgrade sets dsrcResID from the old-id map by ring name, and addNewAllRing
            // then generates each ring's uuid from dsrcResID, so an upgraded ring's uuid comes
            // from its old id.
            if (isUpgradeStatus()) {
                addRingList = ringUpgrade.handleRingUpgrade(addRingList);
            }

            LOGGER.warn("[Commoninfo]: start addNewAllRing {}", addRingList.size());

            addNewAllRing(addRingList);

            LOGGER.warn("[Commoninfo]: ringList:{}", ringList.size());

            // All rings are re-read from the raw store after creation so updateRingObj can see the
            // new ones too.
            List<InvRingBean> newInvRingBeanList = new ArrayList<>();
            /* get ring uuid */
            try {
                // If this query fails, the error is logged and the commit fails.
                newInvRingBeanList = InventoryAdaptor.getInstance().queryRawList("Ring", InvRingBean.class);
                LOGGER.warn("end queryRawList Ring：{}", newInvRingBeanList.size());
            } catch (ServiceException exp) {
            	LOGGER.error("[ServiceException]: ServiceException in querying ring from inventory DB {}",
                                    exp.getMessage());
                throw exp;
            }

            try {
                LOGGER.warn("[Commoninfo]: commitRing, updateAllRing2Obj begin:{}", newInvRingBeanList.size());
                // addRingList is no longer needed once the rings are created.
                addRingList.clear();
                // A failure here is also logged and fails the commit.
                RingRelationInfoHandler.updateRingObj(updateRingList,newInvRingBeanList);
                newInvRingBeanList.clear();
            } catch (ServiceException e) {
                LOGGER.error("[ServiceException]: commitRing, updateRing:{}", e.getMessage());
                throw e;
            }

            LOGGER.warn("[Commoninfo]: begin updateRingBandwidth: {}", updateRingList.size());
            RingCommonFunc.updateRingBandwidth(updateRingList, "otn");
            updateRingList.clear();
            LOGGER.warn("[Commoninfo]: ringList:{}", ringList.size());
            // ringList is a local reference taken before this clear and is still used below.
            CacheFacade.clearAllCacheExclude();
            LOGGER.warn("[Commoninfo]: ringList: {}", ringList.size());

            //update accessRingID
            List<InvRingBean> latestRings = RingCommonFunc.getRingsFromDB("otn");
            LOGGER.warn("[Commoninfo]: latestRings :{}", latestRings.size());
            // The cached rings are matched against the rings just read back from the database for
            // the "otn" type.
            RingCommonFunc.updateUuids(ringList, latestRings);
            LOGGER.warn("[Commoninfo]: end get lastRings:{}", latestRings.size());
            latestRings.clear();

            LOGGER.warn("[Commoninfo]: begin update AccessRingIDs:{}", ringList.size());
            /* sync raw ring data to the inventory */
            InventoryAdaptor.getInstance().sycRaw2Inventory("Ring", true);
            InventoryAdaptor.getInstance().sycRaw2Inventory("L2Link", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("IPLink", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("IPInterface", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("NE", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("Ring-Ring", false);
            InventoryAdaptor.getInstance().sycRaw2Inventory("L2Link-Ring", false);

            result.setResult(1);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: commitRing failed {}", e.getMessage());
            result.setResult(0);
        } finally {
            // clear cached data
            CacheFacade.clearAllCacheExclude();
        }
        return JsonUtil.toJson(result);
    }

    /**
     * Ring ids on IP links and NEs and the ring relations are removed before the ring records are
     * deleted. An empty list does nothing.
     */
    private void delRing(List<String> uuidList) throws ServiceException {

        if (uuidList.isEmpty()) {
            return;
        }
        clearRing2Obj(uuidList);

        InventoryAdaptor.getInstance().deleteInventoryList("Ring", uuidList);
    }

    private boolean isUpgradeStatus(){
        if (null != ringUpgrade && ringUpgrade.isUpgrade()) {
             return true;
        }

        return false;
    }



    /**
     * Overwrites dsrcID on every bean in both lists; a null list is skipped.
     */
    private void fillLastestDsrcID(List<RingBean> addRingList, List<RingBean> updateRingList, String dsrcID){
        if (null != addRingList){
            for (RingBean bean : addRingList) {
                bean.setDsrcID(dsrcID);
            }
        }

        if (null != updateRingList){
            for (RingBean bean : updateRingList) {
                bean.setDsrcID(dsrcID);
            }
        }

    }

    private void clearRing2Obj(List<String> uuidList) throws ServiceException {
        if (uuidList.isEmpty()) {
            return;
        }

        // Ring uuids are handled in chunks of 1000 for each filter query.
        List<List<String>> uuidsplits = ListUtil.getInstance().splitList(uuidList, 1000);
        List<InvMdfLinkBean> mdfIPLinkList = new ArrayList<InvMdfLinkBean>();
        List<InvMdfLinkBean> mdfNEList = new ArrayList<InvMdfLinkBean>();

        for (List<String> uuids : uuidsplits) {
            RingIdList filter = new RingIdList();
            filter.getRingID().addAll(uuids);

            List<InvMdfLinkBean> ipLinks = InventoryAdaptor.getInstance().queryRawListByFileter("IPLink", filter,
                    InvMdfLinkBean.class);
            List<InvMdfLinkBean> nes = InventoryAdaptor.getInstance().queryRawListByFileter("NE", filter,
                    InvMdfLinkBean.class);

            for (InvMdfLinkBean linkBean : ipLinks) {
                linkBean.setRingID("");
            }

            for (InvMdfLinkBean nebean : nes) {
                nebean.setRingID("");
            }

            // collect over all chunks; flushed in batches and once more after the loop
            mdfIPLinkList.addAll(ipLinks);
            mdfNEList.addAll(nes);

            // Updates flush only when the gathered count is an exact nonzero multiple of 5000. For
            // example, chunks giving 3000 then 2000 IP links reach 5000 and flush; 3000 then 2500
            // reach 5500 and wait for the final flush after the loop.
            if (!mdfIPLinkList.isEmpty() && mdfIPLinkList.size() % 5000 == 0) {
                RingCommonFunc.updateLinkRingId("IPLink", mdfIPLinkList);
                mdfIPLinkList.clear();
            }

            if (!mdfNEList.isEmpty() && mdfNEList.size() % 5000 == 0) {
                RingCommonFunc.updateLinkRingId("NE", mdfNEList);
                mdfNEList.clear();
            }

            // Relations are deleted chunk by chunk, while the link and NE updates may still be
            // held for a later flush.
            deleteRingRelationInfo(uuids);
            uuids.clear();
        }

        // The final flush sends whatever is left, including an empty list.
        RingCommonFunc.updateLinkRingId("IPLink", mdfIPLinkList);
        mdfIPLinkList.clear();
        RingCommonFunc.updateLinkRingId("NE", mdfNEList);
        mdfNEList.clear();
        uuidsplits.clear();
    }

    /**
     * Returns null for an empty list; commitRing does not use the return value.
     */
    private List<InvRingBean> addNewAllRing(List<RingBean> ringList) throws ServiceException {
        if (ringList.isEmpty()) {
            return null;
        }

        List<InvRingBean> newInvRingBeanList = new ArrayList<InvRingBean>(ringList.size());

        for (RingBean ring : ringList) {
            InvRingBean ringBean = ring.getInvRingBean();
            long ringBandwidth = RingCommonUtil.getRingBandwidth(ring, "IPInterface");
            ringBean.setBandwidth(String.valueOf(ringBandwidth));
            ringBean.setRingTypeNO(RingCommonUtil.getRingTypeNo(ringBean.getRingInnerType()));
            // Integer division by 1000000000, so 10000000000 gives 10, 2500000000 gives 2, and
            // anything under 1000000000 gives 0.
            long ringCapacityType = ringBandwidth / 1000000000;
            ringBean.setRingCapacityType(String.valueOf(ringCapacityType));
            // The uuid is generated from dsrcResID, which handleRingUpgrade may have set to an old
            // ring id.
            ringBean.setUuid(String.valueOf(IDGenerate.getCommonLongID(ringBean.getDsrcResID())));

            newInvRingBeanList.add(ringBean);
        }
        // create inventory
        return InventoryAdaptor.getInstance().createInventoryList("Ring", newInvRingBeanList, InvRingBean.class);
    }

    /**
     * <pre>
     * Description: Delete Relation info.
     * </pre>
     *
     * @param uuidList the uuids.
     * {@link List}
     */
    public void deleteRingRelationInfo(List<String> uuidList) throws ServiceException {

        List<InvRelationRingBean> dbInvRelations = InventoryAdaptor.getInstance().queryInvRelationBySrcUuid("Ring",
                uuidList, "Ring", InvRelationRingBean.class);
        for (InvRelationRingBean relation : dbInvRelations) {
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("Ring-Ring", relation.getSrcUuid(),
                    relation.getDstUuid());
        }

        List<InvRelationRingBean> dbInvL2link = InventoryAdaptor.getInstance().queryInvRelationByDstUuid("L2Link",
                uuidList, "Ring", InvRelationRingBean.class);
        for (InvRelationRingBean relation : dbInvL2link) {
            InventoryAdaptor.getInstance().delInvRelationBySrcUuid("L2Link-Ring", relation.getSrcUuid(),
                    relation.getDstUuid());
        }
    }
}

package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.common.RingDataStore;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to form the NE Ring Information in Inventory.
 *
 */
public final class NEDBHandler
{

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(NEDBHandler.class);

    private NEDBHandler()
    {
    }

    /**
     * This function updates the NE Ring information in Inventory and ring
     * information in NE instance.
     *
     * @param ringStore RingDataStore
     * @param domainType String
     */
    public static void handleNEDB(RingDataStore ringStore, String domainType)
    {
        LOGGER.warn("[Begin], Begin - handleNEDB");
        // NE map format <city, ne id, ne info>
        Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType)
                .getCityMapNeBean();

        // Any ServiceException ends all later steps. For example, if a form step fails,
        // clearNERelInfo is not run.
        try
        {
            // Map to aggregate list of NE info
            Map<String, Boolean> mapFilledNEs = new HashMap<>();
            // Update Updated Rings
            formNERingInfo(ringStore.getUpdatedRings(), mapFilledNEs, cityNeBeanMap,domainType);

            // Update Added Rings
            Map<String, Map<String, NeBean>> dummyMap = new HashMap<>();
            // The empty map makes the existing NE info null for added rings.
            formNERingInfo(ringStore.getAddedRings(), mapFilledNEs, dummyMap, domainType);

            // Clear those Ne info which are no longer associated with Rings
            clearNERelInfo(mapFilledNEs,domainType);
        }
        catch (ServiceException e)
        {
            LOGGER.warn("[Commoninfo]: Catch an exception {}", e.getMessage());
        }

        LOGGER.warn("[End], End - handleNEDB");
    }

    /**
     * This function updates those NEs in Inventory which are associated with OTN
     * Rings
     *
     * @param ringList List<RingBean>
     * @param mapFilledNEs Map<String, Boolean>
     * @param mapAllNEInfo Map<String, Map<String, NeBean>>
     * @throws ServiceException ServiceException
     *
     */
    private static void formNERingInfo(List<RingBean> ringList, Map<String, Boolean> mapFilledNEs,
        Map<String, Map<String, NeBean>> mapAllNEInfo, String domainType)
        throws ServiceException
    {
        LOGGER.warn("[Begin], Begin - formNERingInfo");
        Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType)
                .getCityMapNeBean();
        List<Map<String, Object>> mdfList = new ArrayList<Map<String, Object>>();
        for (RingBean ring : ringList)
        {
            for (Map.Entry<String, Boolean> entry : ring.getRingNes().entrySet())
            {
                // The NE was already assigned to an earlier ring, so the first ring wins.
                if (mapFilledNEs.containsKey(entry.getKey())) {
                    continue;
                }
                for (Map.Entry<String, Map<String,NeBean>> entry1 : cityNeBeanMap.entrySet())
                {
                    Map<String,NeBean> tempNeMap=entry1.getValue();
                    NeBean ne = tempNeMap.get(entry.getKey());
                    // Only NEs whose flag in ringNes is false get this ring ID. True-flagged NEs
                    // are never marked filled, so clearNERelInfo resets their ring ID to empty.
                    if (null != ne && ring.getRingNes().containsKey(ne.getUuid())
                        && !ring.getRingNes().get(ne.getUuid())) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("uuid", entry.getKey());
                        map.put("ringID", ring.getUuid());
                        
                        NeBean neInfo = null;
                        // A non-empty map must contain every city key of the cache. Otherwise get
                        // returns null and this line throws.
                        if(!mapAllNEInfo.isEmpty()) {
                            neInfo =  mapAllNEInfo.get(entry1.getKey()).get(ne.getUuid());
                        }
                                                
                        // Only NEs needing a change are written, but every matched NE is marked
                        // filled below so it is not cleared.
                        if(RingOTNHandlerHelper.needNeUpdate(neInfo, ring.getUuid()))
                        {
                            mdfList.add(map);
                        }
                        mapFilledNEs.put(entry.getKey(),true);
                    }
                }
            }
        }      
        LOGGER.warn("[Commoninfo]: Modified NE size : {}", mdfList.size());
        // The NE inventory type is chosen by domain.
        String neType = Constants.MAPNETYPE.get(domainType);
        InventoryAdaptor.getInstance().updateInventoryList(neType, mdfList);
        LOGGER.warn("[End], End - formNERingInfo");
    }

    /**
     * This function resets all those NEs in Inventory which are not associated
     * with any OTN Ring.
     *
     * @param mapFilledNEs Map<String, Boolean>
     * @throws ServiceException Exception
     */
    private static void clearNERelInfo(Map<String, Boolean> mapFilledNEs, String domainType) throws ServiceException
    {
        LOGGER.warn("[Begin], Begin - clearNERelInfo");
        List<Map<String, Object>> mdfList = new ArrayList<Map<String, Object>>();
        Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType)
                .getCityMapNeBean();

        // Every cached NE not filled in this run is sent with an empty ring ID. Unlike
        // formNERingInfo, there is no change check, so NEs that already have no ring are rewritten
        // too.
        for (Map<String, NeBean> neBeanMap : cityNeBeanMap.values())
        {
            for (Map.Entry<String, NeBean> entry : neBeanMap.entrySet())
            {
                if (!mapFilledNEs.containsKey(entry.getKey()))
                {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uuid", entry.getKey());
                    map.put("ringID", "");
                    mdfList.add(map);
                }
            }
        }

        String neType = Constants.MAPNETYPE.get(domainType);
        InventoryAdaptor.getInstance().updateInventoryList(neType, mdfList);
        LOGGER.warn("[End], End - clearNERelInfo, size :{}", mdfList.size());
    }

   

}

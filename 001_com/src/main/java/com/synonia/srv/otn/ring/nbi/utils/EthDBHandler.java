/*
 * Rewrites the ring roles on cached Ethernet ports in inventory after ring discovery. handleEthDB
 * runs the steps in a fixed order that all share one map of port UUIDs already given a role.
 * First, ports that lie on added rings, then on updated rings, get a cross or inner role. Next,
 * UNI ports of each ring's NEs that are still unclaimed get an access role. Last, any port that
 * still carries a ring ID but was claimed by no ring is reset. Each step gathers role beans and
 * passes them to RingCommonUtil.updateEthRingInfo as one batch.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.InvOtnEthRoleBean;
import com.synonia.srv.otn.ring.common.RingCommonUtil;
import com.synonia.srv.otn.ring.common.RingDataStore;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to form the Ethernet Ring Information in Inventory.
 *
 */
public final class EthDBHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(EthDBHandler.class);

    /**
     * Private so the class is only used through its static methods.
     */
    private EthDBHandler() {
    }

    /**
     * Handle Eth DB information
     * 
     * @param ringStore
     *            RingDataStore
     * @param domainType
     *            domain type
     * @throws ServiceException
     *             ServiceException
     */
    public static void handleEthDB(RingDataStore ringStore, String domainType) throws ServiceException {

        // Shared by every step below: a port UUID put here by an earlier step is skipped by later
        // access filling and is not cleared. This is why the call order matters.
        Map<String, Boolean> mapFilledPorts = new HashMap<>();
        // Stays empty, so for added rings every inventory lookup yields null and
        // checkForEthPortChange gets no current inventory to compare with.
        Map<String, InvMdfEthernetPort> dummyMap = new HashMap<>();

        // Update Ethernet Port Roles for new ring creation case
        updateEthRingInv(ringStore.getAddedRings(), mapFilledPorts, dummyMap, domainType);

        // Prepare Ethernet Port Inventory Information Map
        List<InvMdfEthernetPort> ethPorts = CacheFacade.getInstanceByDomain(domainType).getEthPortInvList();
        // UUID index of the cached ports, used to compare the roles of updated rings against
        // current inventory.
        Map<String, InvMdfEthernetPort> mapAllEthPorts = new HashMap<>();
        for (InvMdfEthernetPort port : ethPorts) {
            mapAllEthPorts.put(port.getUuid(), port);
        }
        // Update Ethernet Port Roles for existing ring update case
        updateEthRingInv(ringStore.getUpdatedRings(), mapFilledPorts, mapAllEthPorts, domainType);

        // Groups UNI ports by device ID. fillAccessPorts looks these lists up by NE key, so a port
        // is found only when its devID equals the ring's NE key.
        Map<String, List<InvMdfEthernetPort>> mapUniPorts = new HashMap<>();
        for (InvMdfEthernetPort port : ethPorts) {
            if (null != port.getServiceRole() && port.getServiceRole().equals("UNI")) {
                if (mapUniPorts.containsKey(port.getDevID())) {
                    List<InvMdfEthernetPort> ethAccessPorts = mapUniPorts.get(port.getDevID());
                    ethAccessPorts.add(port);
                } else {
                    List<InvMdfEthernetPort> ethAccessPorts = new ArrayList<>();
                    ethAccessPorts.add(port);
                    mapUniPorts.put(port.getDevID(), ethAccessPorts);
                }
            }
        }

        // Fill Access Port Roles for Rings
        fillAccessPorts(ringStore.getAddedRings(), mapUniPorts, mapFilledPorts, dummyMap, domainType);
        // Added rings go first, so when a UNI port belongs to NEs of both an added and an updated
        // ring, the added ring takes it as access ring.
        fillAccessPorts(ringStore.getUpdatedRings(), mapUniPorts, mapFilledPorts, mapAllEthPorts, domainType);
        // Clear Eth Role info not used
        try {
            // A failure while clearing is only logged, so the roles already written stay. Failures
            // in the steps above propagate to the caller.
            clearEthInfo(mapFilledPorts, domainType);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: clearEthInfo throw e ={}", e.getMessage());
        }
    }

    /**
     * Update Ethernet Port Roles for different types of Rings
     * 
     * @param updatedRings
     *            List<RingBean>
     * @param mapFilledPorts
     *            Map<String, Boolean>
     * @param mapAllEthPorts
     *            Map<String, InvMdfEthernetPort>
     * @throws ServiceException
     *             ServiceException
     *
     */
    private static void updateEthRingInv(List<RingBean> updatedRings, Map<String, Boolean> mapFilledPorts,
            Map<String, InvMdfEthernetPort> mapAllEthPorts, String domaintype) throws ServiceException {
        // Builds one role bean for each ring port. The entry value picks the role: true writes app
        // type 20 with the ring UUID as crossNewPort, false writes app type 10 with the ring UUID
        // as innerRingID.
        LOGGER.warn("[Begin], Begin - updateEthRingInv");
        // Update Inventory for Ethernet Port Roles
        List<InvOtnEthRoleBean> updatedEthPorts = new ArrayList<>();
        for (RingBean ring : updatedRings) {
            for (Map.Entry<String, Boolean> entry : ring.getRingPorts().entrySet()) {
                InvMdfEthernetPort ethInventory = mapAllEthPorts.get(entry.getKey());
                InvOtnEthRoleBean modifyPortBeans = new InvOtnEthRoleBean();
                modifyPortBeans.setUuid(entry.getKey());
                modifyPortBeans.setRingID(ring.getUuid());
                modifyPortBeans.setRingName(ring.getRingName());
                modifyPortBeans.setRingType(ring.getRingInnerType());
                // Cross Ring Port
                if (entry.getValue()) {
                    modifyPortBeans.setAppType(20);
                    modifyPortBeans.setAccessRingID("");
                    modifyPortBeans.setCrossNewPort(ring.getUuid());
                    modifyPortBeans.setInnerRingID("");
                } else {
                    modifyPortBeans.setAppType(10);
                    modifyPortBeans.setAccessRingID("");
                    modifyPortBeans.setCrossNewPort("");
                    modifyPortBeans.setInnerRingID(ring.getUuid());
                }
                // Only changed ports are sent to inventory, but the port is still marked filled
                // below, so an unchanged port is protected from access filling and clearing.
                if (RingOTNHandlerHelper.checkForEthPortChange(ethInventory, modifyPortBeans)) {
                    updatedEthPorts.add(modifyPortBeans);
                }
                mapFilledPorts.put(entry.getKey(), true);
            }
        }

        // updateEthRingInfo is called even when the list is empty.
        LOGGER.warn("[Commoninfo]: Update ethernet ports, size: {}", updatedEthPorts.size());
        // Update Ethernet Port Information
        RingCommonUtil.updateEthRingInfo(updatedEthPorts, domaintype);
        LOGGER.warn("[End], End - updateEthRingInv");
    }

    /**
     * Fill Access Port Roles for different types of Rings
     * 
     * @param ringList
     *            List<RingBean>
     * @param mapUniPorts
     *            Map<String,List<InvMdfEthernetPort>>
     * @throws ServiceException
     *             ServiceException
     *
     */
    private static void fillAccessPorts(List<RingBean> ringList, Map<String, List<InvMdfEthernetPort>> mapUniPorts,
            Map<String, Boolean> mapFilledPorts, Map<String, InvMdfEthernetPort> allEthPortMap, String domainType)
            throws ServiceException {
        LOGGER.warn("[Begin], Begin - FillaccessPorts");
        List<InvOtnEthRoleBean> updatedEthPorts = new ArrayList<>();
        // Each NE key of a ring is looked up in every city map. The check below passes only when
        // the NE is found and its own UUID is also a key of the ring's NEs.
        Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType).getCityMapNeBean();
        for (RingBean bean : ringList) {
            for (Map.Entry<String, Boolean> entry : bean.getRingNes().entrySet()) {
                for (Map<String, NeBean> neBeanMap : cityNeBeanMap.values()) {
                    NeBean ne = neBeanMap.get(entry.getKey());
                    // Ring has this NE
                    if (!(null == ne || !bean.getRingNes().containsKey(ne.getUuid()))) {
                        // Get Uni Port List for the NE
                        List<InvMdfEthernetPort> ethUniPorts = mapUniPorts.get(entry.getKey());
                        // A NE with no UNI ports skips only this city map, so the scan goes on
                        // with the other cities.
                        if (null == ethUniPorts) {
                            // No Uni Port for this Ne
                            continue;
                        }
                        // Set Uni Port2Ring's Access Role
                        for (InvMdfEthernetPort uniPort : ethUniPorts) {
                            // Already added Eth Port
                            if (mapFilledPorts.containsKey(uniPort.getUuid())) {
                                // Skipping filled ports keeps cross and inner roles from being
                                // overwritten. It also lets only the first ring to reach a UNI
                                // port claim it. If the same NE turns up in a second city map, its
                                // ports are already filled there.
                                continue;
                            } else {
                                InvOtnEthRoleBean otnEthBean = new InvOtnEthRoleBean();
                                otnEthBean.setUuid(uniPort.getUuid());
                                otnEthBean.setRingID(bean.getUuid());
                                otnEthBean.setRingName(bean.getRingName());
                                otnEthBean.setRingType(bean.getRingInnerType());
                                // Access role: app type 30, with the ring UUID stored both as
                                // ringID and as accessRingID.
                                otnEthBean.setAppType(30);
                                otnEthBean.setAccessRingID(bean.getUuid());
                                otnEthBean.setCrossNewPort("");
                                otnEthBean.setInnerRingID("");
                                // For added rings this map is empty, so ethInventory is null here.
                                InvMdfEthernetPort ethInventory = allEthPortMap.get(uniPort.getUuid());
                                // Add Access Port to List only when it has changed
                                if (RingOTNHandlerHelper.checkForEthPortChange(ethInventory, otnEthBean)) {
                                    updatedEthPorts.add(otnEthBean);
                                }
                                // Marked filled even when unchanged, for the same reason as in
                                // updateEthRingInv.
                                mapFilledPorts.put(uniPort.getUuid(), true);
                            }
                        }

                    }
                }
            }
        }

        // Update Eth Port role - Access Ports
        RingCommonUtil.updateEthRingInfo(updatedEthPorts, domainType);
        LOGGER.warn("[End], End - FillaccessPorts size:{}", updatedEthPorts.size());
    }

    /**
     * Clear Eth Role info not used
     * 
     * @param mapFilledPorts
     *            Map<String, Boolean>
     * @throws ServiceException
     *             ServiceException
     *
     */
    private static void clearEthInfo(Map<String, Boolean> mapFilledPorts, String domainType) throws ServiceException {
        LOGGER.warn("[Begin], Begin - clearInfo");

        // The cached port list is read again here rather than passed in from handleEthDB.
        List<InvMdfEthernetPort> ethPorts = CacheFacade.getInstanceByDomain(domainType).getEthPortInvList();

        // Update Inventory for Ethernet Port Roles
        List<InvOtnEthRoleBean> updatedEthPorts = new ArrayList<>();

        // Update Inventory for unused Ethernet Ports
        for (InvMdfEthernetPort port : ethPorts) {
            // Null entries in the cache are skipped rather than failing the whole batch.
            if (null == port) {
                continue;
            }
            // Ports that are claimed, or whose ringID is null or empty, need no reset. For
            // example, a port with ringID "r1" that is not in the map is reset, while a port with
            // ringID "" is left alone. If the map itself were null, no port would be skipped by
            // this check.
            if (null != mapFilledPorts
                    && (mapFilledPorts.containsKey(port.getUuid())
                            || port.getRingID() == null
                            || "".equalsIgnoreCase(port.getRingID()))
                    ) {
                continue;
            }
            // The reset bean blanks every ring field and sets app type 0.
            InvOtnEthRoleBean otnEthBean = new InvOtnEthRoleBean();
            otnEthBean.setUuid(port.getUuid());
            otnEthBean.setRingID("");
            otnEthBean.setRingName("");
            otnEthBean.setRingType("");
            otnEthBean.setAppType(0);
            otnEthBean.setAccessRingID("");
            otnEthBean.setCrossNewPort("");
            otnEthBean.setInnerRingID("");
            updatedEthPorts.add(otnEthBean);
        }
        // All resets go to inventory in one batch, and the list may be empty.
        RingCommonUtil.updateEthRingInfo(updatedEthPorts, domainType);
        LOGGER.warn("[End], End - clearInfo size: {}", updatedEthPorts.size());
    }

}

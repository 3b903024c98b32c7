/*
 * Works out a ring's bandwidth from port speeds held in inventory, and writes ring fields and
 * per-port ring fields back to inventory. Both bandwidth methods choose ports the same way: the
 * ring's cross ports, or, for an RSG ring with none, one non-cross port. Both then fetch those
 * ports through getBeanPorts and reduce the speeds to one maximum. getRingBandwidth sums speeds
 * per device. getRingBandwidthByL2LinkPort sums per pair of devices joined by cached L2 links.
 * Both lift a nonzero result below BW_1GE up to BW_1GE.
 */
package com.synonia.srv.otn.ring.common;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvFilterBase;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingCommonUtil {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingCommonUtil.class);

    private RingCommonUtil() {

    }

    /**
     * Any string other than the four listed maps to the access number, for example "XSG" gives
     * RING_TYPE_NO_X and "ABC" gives RING_TYPE_NO_ACCESS. The string must be non-null, because
     * equals is called on it.
     */
    public static int getRingTypeNo(final String ringInnerType) {
        int ringTypeNO = Constants.RING_TYPE_NO_ACCESS;
        if (ringInnerType.equals("ASG")) {
            ringTypeNO = Constants.RING_TYPE_NO_AGGREGATION;
        } else if (ringInnerType.equals("RSG")) {
            ringTypeNO = Constants.RING_TYPE_NO_CORE;
        } else if (ringInnerType.equals("ACC_CHAIN")) {
            ringTypeNO = Constants.RING_TYPE_NO_ACC_CHAIN;
        } else if (ringInnerType.equals("XSG")) {
            ringTypeNO = Constants.RING_TYPE_NO_X;
        }
        return ringTypeNO;
    }

    /**
     * Builds two maps keyed by port uuid and writes each in one updateInventory call. The full set
     * of ring fields goes to the port type looked up from domaintype, and only uuid and ringID go
     * to the OTN traffic port type. If two beans share a uuid, the later bean replaces the earlier
     * one. A null or empty list returns before any write.
     */
    public static void updateEthRingInfo(final List<InvOtnEthRoleBean> modifyPtnRingEthList,
        final String domaintype) throws ServiceException {
        if (null == modifyPtnRingEthList || modifyPtnRingEthList.isEmpty()) {
            LOGGER.warn("[NULL], modifyPtnRingEthList is null ");
            return;
        }

        Map<String, Map<String, Object>> mdfMap = new HashMap<>();
        Map<String, Map<String, Object>> mdfotnTrafficPortMap = new HashMap<>();
        for (InvOtnEthRoleBean ethBean : modifyPtnRingEthList) {
            Map<String, Object> otnTrafficPortMap = new HashMap<>();
            otnTrafficPortMap.put("uuid", ethBean.getUuid());
            otnTrafficPortMap.put("ringID", ethBean.getRingID());

            Map<String, Object> map = new HashMap<>();
            map.put("uuid", ethBean.getUuid());
            map.put("ringID", ethBean.getRingID());
            map.put("ringName", ethBean.getRingName());
            map.put("ringType", ethBean.getRingType());
            map.put("crossNewPort", ethBean.getCrossNewPort());
            map.put("accessRingID", ethBean.getAccessRingID());
            map.put("appType", ethBean.getAppType());
            map.put("innerRingID", ethBean.getInnerRingID());
            mdfMap.put(ethBean.getUuid(), map);
            mdfotnTrafficPortMap.put(ethBean.getUuid(), otnTrafficPortMap);
        }
        String portType = Constants.MAPPORTTYPE.get(domaintype);
        PerfInvService.updateInventory(portType, mdfMap);
        PerfInvService.updateInventory(Constants.PURE_INV_OTN_TRAFFICPORT_TYPE, mdfotnTrafficPortMap);
        LOGGER.info("updateEthRingInfo mdfMap size is {},mdfotnTrafficPortMap size is {}", mdfMap,
            mdfotnTrafficPortMap);
    }

    /**
     * Indexes every cached L2 link of the ring's domain under both of its end interface IDs, so
     * that a port uuid finds its link. Links missing either interface ID are left out. If one port
     * ends two links, the link iterated last wins. The selected ports are then fetched and reduced
     * per device pair.
     */
    public static long getRingBandwidthByL2LinkPort(final RingBean ring, final String resType)
        throws ServiceException {
        LOGGER.warn("[Begin]: getPTNRingBandwidth start resType ={}", resType);
        List<String> portUuidList = new ArrayList<>();
        List<String> nonCrossPorts = new ArrayList<>();
        Map<String, InvL2LinkBean> port2link = new HashMap<>();
        Map<String, List<InvL2LinkBean>> cityL2LinkMap =
            CacheFacade.getInstanceByDomain(ring.getDomainType()).getCityL2linkMap();
        for (List<InvL2LinkBean> l2linklist : cityL2LinkMap.values()) {
            for (InvL2LinkBean l2Link : l2linklist) {
                if ((null != l2Link) && (null != l2Link.getAEndInterfaceID())
                    && (null != l2Link.getZEndInterfaceID())) {
                    port2link.put(l2Link.getAEndInterfaceID(), l2Link);
                    port2link.put(l2Link.getZEndInterfaceID(), l2Link);
                }
            }
        }
        // A true value marks a cross port. Non-cross ports are collected only for RSG rings, so
        // other ring types with no cross ports query an empty uuid list and end with bandwidth 0.
        for (Map.Entry<String, Boolean> entry : ring.getRingPorts().entrySet()) {
            if (entry.getValue()) {
                portUuidList.add(entry.getKey());
            } else {
                if (ring.getRingInnerType().equals("RSG")) {
                    nonCrossPorts.add(entry.getKey());
                }
            }
        }
        LOGGER.warn("[Commoninfo]:getRingBandwidth nonCrossPorts size= {},portUuidList size = {}",
            nonCrossPorts.size(), portUuidList.size());

        InvFilterBase filter = new InvFilterBase();
        filter.setUuid(portUuidList);
        // Fallback uses a single non-cross port. For an RSG ring with ports {p1:false, p2:false}
        // the filter becomes the first key in map iteration order, say [p1].
        if (portUuidList.isEmpty() && !nonCrossPorts.isEmpty()) {
            LOGGER.warn("[NULL], Does not have any corss ports, taking ring bandwidth from:{}", nonCrossPorts.get(0));
            filter.setUuid(nonCrossPorts.subList(0, 1));
        }
        LOGGER.warn("[Commoninfo]: getRingBandwidth filter= {}", filter.getUuid());
        List<InvSapPortBean> portList = getBeanPorts(filter, resType);
        LOGGER.warn("[Commoninfo]:getRingBandwidth portList size={}", portList.size());
        LOGGER.warn("[Commoninfo]:getRingBandwidth port2link size={}", port2link.size());
        return getMaxRingBandWidthByLink(portList, port2link);
    }

    /**
     * Asks inventory for every Ethernet port of resType, fetching only ifSpeed, devID and uuid. It
     * then keeps only ports whose uuid is in the filter list. A null filter list therefore yields
     * an empty result. A missing or empty ifSpeed is stored as "0", so later parsing sees a
     * number. Results follow the order inventory returns.
     */
    public static List<InvSapPortBean> getBeanPorts(final InvFilterBase filter, final String resType)
        throws ServiceException {
        List<InvSapPortBean> portBeanList = new ArrayList<>();
        List<String> strUuids = filter.getUuid();
        List<String> propertyList = Arrays.asList("ifSpeed", "devID", "uuid");
        Appointed appointed = new Appointed();
        appointed.setResType(resType);
        appointed.setFilterMap(null);
        appointed.setPropertyList(propertyList);
        appointed.setDsrcIDList(Collections.emptyList());
        appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);
        List<InvMdfEthernetPort> mdfEthernePortList =
            OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null, InvMdfEthernetPort.class);
        List<InvSapPortBean> tempBeanList = new ArrayList<>();
        for (InvMdfEthernetPort mdf : mdfEthernePortList) {
            InvSapPortBean invSap = new InvSapPortBean();
            if (null != strUuids && strUuids.contains(mdf.getUuid())) {
                invSap.setDevID(mdf.getDevID());
                invSap.setUuid(mdf.getUuid());
                if (null != mdf.getIfSpeed() && !mdf.getIfSpeed().isEmpty()) {
                    invSap.setIfSpeed(mdf.getIfSpeed());
                } else {
                    invSap.setIfSpeed("0");
                }
                tempBeanList.add(invSap);
            }
        }
        portBeanList.addAll(tempBeanList);
        return portBeanList;
    }

    /**
     * Skips null ports, ports with no speed, ports with no link, and links missing either device
     * ID. Every remaining port adds its speed under its own device and the device at the link's
     * other end. The largest such pair total is the result.
     */
    private static long getMaxRingBandWidthByLink(final List<InvSapPortBean> portList,
        final Map<String, InvL2LinkBean> port2link) {
        Map<String, Map<String, Long>> ne2bw = new HashMap<>();
        for (InvSapPortBean port : portList) {
            if ((null == port) || (null == port.getIfSpeed())) {
                continue;
            }
            InvL2LinkBean l2Link = port2link.get(port.getUuid());
            if ((null == l2Link) || (null == l2Link.getAEndDeviceID()) || (null == l2Link.getZEndDeviceID())) {
                continue;
            }
            ne2bw = getNeBandWitdth(port, l2Link, ne2bw);
        }
        return getMaxRingBandwithByNe(ne2bw);
    }

    /**
     * The port's device must be one end of the link, and the device at the other end becomes the
     * inner key. For example, two 10,000,000,000 ports on NE1, each on a link to NE2, give
     * {NE1:{NE2:20,000,000,000}}. A port whose device matches neither end changes nothing. ifSpeed
     * must parse as a long, or parseLong throws NumberFormatException. The passed map is changed
     * in place and also returned.
     */
    private static Map<String, Map<String, Long>> getNeBandWitdth(final InvSapPortBean port,
        final InvL2LinkBean l2Link, final Map<String, Map<String, Long>> ne2bw) {
        String crossNeID = port.getDevID();
        String aEndDevice = l2Link.getAEndDeviceID();
        String zEndDevice = l2Link.getZEndDeviceID();
        Map<String, Long> crossNe2bw = ne2bw.get(crossNeID);
        Long portBW = 0L;
        String ifPort = port.getIfSpeed();
        if (null != ifPort && !ifPort.isEmpty()) {
            portBW = Long.parseLong(ifPort);
        }
        if (aEndDevice.equals(crossNeID)) {
            if ((null != crossNe2bw) && (null != crossNe2bw.get(zEndDevice))) {
                crossNe2bw.put(zEndDevice, crossNe2bw.get(zEndDevice) + portBW);
            } else {
                crossNe2bw = (null != crossNe2bw) ? crossNe2bw : new HashMap<>();
                crossNe2bw.put(zEndDevice, portBW);
            }
            ne2bw.put(crossNeID, crossNe2bw);
        } else {
            if (zEndDevice.equals(crossNeID)) {
                if ((null != crossNe2bw) && (null != crossNe2bw.get(aEndDevice))) {
                    crossNe2bw.put(aEndDevice, crossNe2bw.get(aEndDevice) + portBW);
                } else {
                    crossNe2bw = (null != crossNe2bw) ? crossNe2bw : new HashMap<>();
                    crossNe2bw.put(aEndDevice, portBW);
                }
                ne2bw.put(crossNeID, crossNe2bw);
            }
        }
        return ne2bw;
    }

    /**
     * The first inner value seeds the maximum whatever its value. Later values replace it only
     * when positive and larger, so values 0, 5,000,000,000 and 2,000,000,000 give 5,000,000,000.
     * An empty map gives 0.
     */
    private static long getMaxRingBandwithByNe(Map<String, Map<String, Long>> ne2bw) {
        long maxBandwidth = 0L;
        int i = 0;
        for (Map.Entry<String, Map<String, Long>> mapEntry : ne2bw.entrySet()) {
            for (Map.Entry<String, Long> entry : mapEntry.getValue().entrySet()) {
                long bandwidth = entry.getValue();
                if (i == 0) { // NOSONAR
                    maxBandwidth = bandwidth;
                } else {
                    if ((bandwidth > 0) && (bandwidth > maxBandwidth)) {
                        maxBandwidth = bandwidth;
                    }
                }
                i++; // NOSONAR
            }
        }
        // A nonzero result below BW_1GE = 1,000,000,000 is raised to that floor, so 622,000,000
        // becomes 1,000,000,000. Zero, meaning no usable ports, stays 0.
        if ((0 != maxBandwidth) && (maxBandwidth < Constants.BW_1GE)) {
            maxBandwidth = Constants.BW_1GE;
        }
        LOGGER.warn("[Commoninfo]:getPTNRingBandwidth end maxBandwidth {}", maxBandwidth);
        return maxBandwidth;
    }

    /**
     * Turns each ring into one field map and writes them all to the "Ring" type in a single batch
     * call. ringTypeNO is derived from ringInnerType through getRingTypeNo, and childRingCount is
     * the size of the child ring set. A null or empty list returns without writing.
     */
    public static void updateRingInfo(final List<RingBean> ringBeanList) throws ServiceException {
        if (null == ringBeanList || ringBeanList.isEmpty()) {
            LOGGER.warn("[NULL], ringBeanList is null ");
            return;
        }

        List<Map<String, Object>> mdfList = new ArrayList<>(ringBeanList.size());
        for (RingBean ringBean : ringBeanList) {
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", ringBean.getUuid());
            map.put("ringType", ringBean.getRingType());
            map.put("ringInnerType", ringBean.getRingInnerType());
            map.put("ringTypeNO", RingCommonUtil.getRingTypeNo(ringBean.getRingInnerType()));
            map.put("ringDevListener", ringBean.getRingDevListener());
            map.put("childRingCount", ringBean.getChildRingSet().size());
            map.put("necount", ringBean.getNeCount());
            map.put("aliasName", ringBean.getAliasName());
            map.put("ringAllDevList", ringBean.getRingAllDevList());
            map.put("bandwidth", ringBean.getBindWidth());
            map.put("ringCapacityType", ringBean.getRingCapacityType());
            map.put("subnetName", ringBean.getSubNetName());
            //将区域字段放入map
            map.put("area1", ringBean.getArea1());
            map.put("area2", ringBean.getArea2());
            map.put("area3", ringBean.getArea3());
            mdfList.add(map);
        }
        InventoryAdaptor.getInstance().updateInventoryList("Ring", mdfList);
    }

    /**
     * Sums port speeds per device with no link lookup. For example, NE1 ports of 10,000,000,000
     * and 10,000,000,000 and an NE2 port of 40,000,000,000 give NE1:20,000,000,000 and
     * NE2:40,000,000,000, so the result is 40,000,000,000. Port selection and fallback match
     * getRingBandwidthByL2LinkPort.
     */
    public static long getRingBandwidth(final RingBean ring, final String resType) throws ServiceException {
        List<String> portUuidList = new ArrayList<>();
        List<String> nonCrossPorts = new ArrayList<>();
        if (null != ring.getRingPorts()) {
            LOGGER.error("getRingBandwidth ring port size={}.", ring.getRingPorts().size());
        }
        for (Map.Entry<String, Boolean> entry : ring.getRingPorts().entrySet()) {
            if (entry.getValue()) {
                portUuidList.add(entry.getKey());
            } else {
                if (ring.getRingInnerType().equals("RSG")) {
                    nonCrossPorts.add(entry.getKey());
                }
            }
        }
        LOGGER.warn("[Commoninfo]:getRingBandwidth nonCrossPorts size={}", nonCrossPorts.size());

        InvFilterBase filter = new InvFilterBase();
        filter.setUuid(portUuidList);
        if (portUuidList.isEmpty() && !nonCrossPorts.isEmpty()) {
            LOGGER.error("[Commoninfo]: Does not have any corss ports, taking ring bandwidth from:{}", nonCrossPorts
                .get(0));
            filter.setUuid(nonCrossPorts.subList(0, 1));
        }
        LOGGER.warn("[Commoninfo]:getRingBandwidth filter={}", filter.getUuid());
        Map<String, Long> ne2bandwidth = new HashMap<>();
        List<InvSapPortBean> portList = getBeanPorts(filter, resType);
        LOGGER.warn("[Commoninfo]:getRingBandwidth portList size={}", portList.size());
        for (InvSapPortBean port : portList) {
            // getBeanPorts already turns a missing speed into "0", so this else branch is reached
            // only by ports built elsewhere.
            if (null != port.getIfSpeed() && !port.getIfSpeed().isEmpty()) {
                Long portBW = Long.parseLong(port.getIfSpeed());
                Long bandwidth = ne2bandwidth.get(port.getDevID());
                if (null == bandwidth) {
                    ne2bandwidth.put(port.getDevID(), portBW);
                } else {
                    bandwidth += portBW;
                    ne2bandwidth.put(port.getDevID(), bandwidth);
                }
            } else {
                LOGGER.error("[NULL],getRingBandwidth, the if Speed is null and the portname is:{},uuid is:{}",
                    port.getShowName(), port.getUuid());
            }
        }
        LOGGER.warn("[Commoninfo]: getRingBandwidth ne2bandwidth size={}", ne2bandwidth.size());
        return getMaxRingBandWidth(ne2bandwidth);
    }

    /**
     * Uses the same first-entry seeding and positive-and-larger rule as getMaxRingBandwithByNe,
     * over per-device totals. An empty map stays 0 and is not raised to BW_1GE.
     */
    private static long getMaxRingBandWidth(final Map<String, Long> ne2bandwidth) {
        int i = 0;
        long maxBandwidth = 0L;
        for (Map.Entry<String, Long> entry : ne2bandwidth.entrySet()) {
            long bandwidth = entry.getValue();
            if (i == 0) { // NOSONAR
                maxBandwidth = bandwidth;
            } else {
                if ((bandwidth > 0) && (bandwidth > maxBandwidth)) {
                    maxBandwidth = bandwidth;
                }
            }
            i++; // NOSONAR
        }
        LOGGER.warn("[Commoninfo]:getRingBandwidth maxBandwidth size={}", maxBandwidth);
        if ((0 != maxBandwidth) && (maxBandwidth < Constants.BW_1GE)) {
            maxBandwidth = Constants.BW_1GE;
        }
        LOGGER.warn("[Commoninfo]:getRingBandwidth end maxBandwidth size={}", maxBandwidth);
        return maxBandwidth;
    }

}

/*
 * Collects Ethernet port inventory for ring calculation and derives each network element's ring
 * role from layered-link descriptions. getEthInvMap queries port inventory in batches through
 * OTNRingInventoryAdaptor, narrows the results with filteredEthInventory and merges a ring-ID
 * query into a deduplicated full list. makeUserNeBean reads a ring type and level from each link
 * description and lets setNERingRole keep the strongest role for each end device.
 * updateNeTypeLevel then turns the stored type and level into a type string and a numeric rank via
 * getTypeLevelByType, changing the caller's NeBean objects in place.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * <分层链路所有点信息>
 * 
 */
public final class L2LinkNeHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(L2LinkNeHandler.class);

    private static final String RING_NAME = "ringName";

    /**
     * Ring type codes. setNERingRole compares them numerically, so core (3) overrides aggregation
     * (2), which overrides access (1).
     */
    private static final int ACCESS_RING_VALUE = 1;

    private static final int AGGR_RING_VALUE = 2;

    private static final int CORE_RING_VALUE = 3;

    private static final int TWO = 2;

    /**
     * 接入环的优先级别
     */
    private static final int ACCESS_RING_PRI_VALUE = 1000;

    /**
     * 汇聚环的优先级别
     */
    private static final int AGGR_RING_PRI_VALUE = 2000;

    /**
     * 核心环的优先级别
     */
    private static final int CORE_RING_PRI_VALUE = 3000;

    /**
     * 打印log
     */
    private static final int PRINT_DETAILS = 1;

    /**
     * Full-width colon; a description that contains it is split on this instead of the ASCII
     * colon.
     */
    private static final String UNICODE_COLON = "：";

    private L2LinkNeHandler() {

    }

    /**
     * Returns a map with two lists. "ethPortInv" holds the results of the two batched queries that
     * filteredEthInventory keeps. "allEthPortInv" holds those raw results plus the ring-ID query,
     * with duplicates removed. Only the keys of mapRingNEs and mapEthPorts are used, as UUIDs.
     */
    public static Map<String, Object> getEthInvMap(Map<String, Boolean> mapRingNEs, Map<String, Boolean> mapEthPorts,
            String domaintype)
            throws ServiceException {
        Map<String, Object> ethInvMap = new HashMap<>();

        // The same property list is used for all three queries, so every port carries the device,
        // role and ring fields that the filter reads.
        List<String> ethPropertyList = Arrays.asList("dsrcResID", "showName",
                "area2",
                "devID", "ifSpeed", "uuid", "description",
                "ringID", "serviceRole", "ringType", RING_NAME,
                "crossNewPort", "accessRingID", "appType",
                "linkID",
                "innerRingID");

        List<InvMdfEthernetPort> allEthPortInv = new ArrayList<>();
        String portType = Constants.MAPPORTTYPE.get(domaintype);

        // All_UNI_NE
        String[] neUuidArray = mapRingNEs.keySet().toArray(new String[mapRingNEs.keySet().size()]);
        // Number of 150-UUID batches, rounded up: 320 NEs give 320 / 150 + 1 = 3 batches of 150,
        // 150 and 20; 300 give exactly 2; an empty map gives 0 and no query.
        int neSize = neUuidArray.length % 150 == 0 ? neUuidArray.length / 150 : neUuidArray.length / 150 + 1;
        for (int i = 0; i < neSize; i++) {
            String[] tempUuidArray;
            if (i != neSize - 1) {
                tempUuidArray = new String[150];
            } else {
                // The last batch takes the remainder, e.g. 320 - 2 * 150 = 20, so the copy stops
                // at the end of neUuidArray.
                tempUuidArray = new String[neUuidArray.length - (i * 150)];
            }
            System.arraycopy(neUuidArray, i * 150, tempUuidArray, 0, tempUuidArray.length);
            Map<String, Object> ethFilterMap = new HashMap<>();
            // Only service-side (UNI) ports whose device is one of this batch's NEs.
            ethFilterMap.put("serviceRole", "UNI");
            ethFilterMap.put("devID", tempUuidArray);

            Appointed appointed = new Appointed();
            appointed.setResType(portType);
            appointed.setFilterMap(ethFilterMap);
            appointed.setPropertyList(ethPropertyList);
            appointed.setDsrcIDList(Collections.emptyList());
            appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);
            allEthPortInv.addAll(OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null,
                    InvMdfEthernetPort.class));
        }

        LOGGER.warn("[Commoninfo] allEthPortInv after uni and nes {}", allEthPortInv.size());

        // All_ETH_ADMIN_STATUS
        String[] ethUuidArray = mapEthPorts.keySet().toArray(new String[mapEthPorts.keySet().size()]);
        // Same rounded-up batching as for the NEs, now over the port UUIDs in mapEthPorts, with no
        // UNI restriction.
        int ethSize = ethUuidArray.length % 150 == 0 ? ethUuidArray.length / 150 : ethUuidArray.length / 150 + 1;
        for (int i = 0; i < ethSize; i++) {
            String[] tempUuidArray;
            if (i != ethSize - 1) {
                tempUuidArray = new String[150];
            } else {
                tempUuidArray = new String[ethUuidArray.length - (i * 150)];
            }
            System.arraycopy(ethUuidArray, i * 150, tempUuidArray, 0, tempUuidArray.length);
            Map<String, Object> ethFilterMap = new HashMap<>();
            ethFilterMap.put("uuid", tempUuidArray);

            Appointed appointed = new Appointed();
            appointed.setResType(portType);
            appointed.setFilterMap(ethFilterMap);
            appointed.setPropertyList(ethPropertyList);
            appointed.setDsrcIDList(Collections.emptyList());
            appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);
            allEthPortInv.addAll(OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null,
                    InvMdfEthernetPort.class));
        }

        LOGGER.warn("[Commoninfo] allEthPortInv after ethPorts {}", allEthPortInv.size());

        // Filtering happens before the ring-ID results are appended below, so ethPortInv holds
        // only ports from the two batched queries.
        List<InvMdfEthernetPort> ethPortInv = filteredEthInventory(allEthPortInv, mapRingNEs, mapEthPorts);
        LOGGER.info("ethernet port(current + previous rings) size:{}", ethPortInv.size());

        // ALL_RingID
        Map<String, Object> ethFilterMap = new HashMap<>(1);
        ethFilterMap.put("ringID", StringUtils.EMPTY);

        Appointed appointed = new Appointed();
        appointed.setResType(portType);
        appointed.setFilterMap(ethFilterMap);
        appointed.setPropertyList(ethPropertyList);
        appointed.setDsrcIDList(Collections.emptyList());
        appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);

        // A single unbatched query; its results go only into allEthPortInv.
        List<InvMdfEthernetPort> ethPortInRing = OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null,
                InvMdfEthernetPort.class);
        allEthPortInv.addAll(ethPortInRing);
        LOGGER.warn("[Commoninfo] allEthPortInv after ringId {}", allEthPortInv.size());

        // Removes ports returned by more than one query, using InvMdfEthernetPort equality. The
        // list order afterwards follows the HashSet, not the query order.
        Set<InvMdfEthernetPort> ethSet = new HashSet<>(allEthPortInv);
        allEthPortInv.clear();
        allEthPortInv.addAll(ethSet);

        ethInvMap.put("allEthPortInv", allEthPortInv);
        ethInvMap.put("ethPortInv", ethPortInv);
        return ethInvMap;
    }

    /**
     * MDFEthernetPort过滤
     * 
     * @param allEthPortInv MDFEthernetPort清单
     * @param mapRingNEs 环上点
     * @param mapEthPorts 端口
     * @return 过滤后的端口清单
     */
    private static List<InvMdfEthernetPort> filteredEthInventory(List<InvMdfEthernetPort> allEthPortInv,
            Map<String, Boolean> mapRingNEs, Map<String, Boolean> mapEthPorts) {
        List<InvMdfEthernetPort> listFilterdEthPort = new ArrayList<>();
        // A port is kept if any of three tests passes: it is a UNI port on a ring NE, its UUID is
        // in mapEthPorts, or it has a non-blank ring ID. A null service role fails only the first
        // test.
        for (InvMdfEthernetPort ethPort : allEthPortInv) {
            // 所有业务侧端口（ServiceRole = "UNI")，对端设备UUID为以下设备
            if ((mapRingNEs.containsKey(ethPort.getDevID())
                    && (null != ethPort.getServiceRole() && ethPort.getServiceRole().equals("UNI")))
                    // 或存在在AdminStatus Ethermate端口
                    || mapEthPorts.containsKey(ethPort.getUuid())
                    // 或者定义在一个环上该环
                    || StringUtils.isNotBlank(ethPort.getRingID())) {
                listFilterdEthPort.add(ethPort);
            }
        }

        return listFilterdEthPort;
    }

    /**
     * <根据分层链路信息获取环上点信息>
     * 
     * @return 点信息的map
     */
    public static Map<String, NeBean> makeUserNeBean(List<InvL2LinkBean> l2linkInv, Map<String, NeBean> mapNeBean) {
        int logDetails = 0;
        for (InvL2LinkBean link : l2linkInv) {
            // A null entry ends the pass at once. The map is returned without running
            // updateNeTypeLevel, so no NE gets its type string or rank from this call.
            if (link == null) {
                return mapNeBean;
            }

            String linkDescription = link.getDescription();

            if (null == linkDescription || linkDescription.isEmpty()) {
                continue;
            }

            String splitChar = ":";
            // When the full-width colon appears, only it is used as the separator, and any ASCII
            // colons stay inside the parts.
            if (linkDescription.contains(UNICODE_COLON)) {
                splitChar = UNICODE_COLON;
            }
            String[] ringType = linkDescription.split(splitChar);
            if (ringType.length == 0) {
                continue;
            }
            int newRingType;
            // The first part picks the type by substring, tested in the order ACCESS, AGGR, CORE,
            // so text containing several keywords takes the first match. Any other text skips the
            // link.
            if (ringType[0].contains("ACCESS")) {
                newRingType = ACCESS_RING_VALUE;
            } else if (ringType[0].contains("AGGR")) {
                newRingType = AGGR_RING_VALUE;
            } else if (ringType[0].contains("CORE")) {
                newRingType = CORE_RING_VALUE;
            } else {
                continue;
            }

            double level = 0;
            // The level is read only when there are exactly two parts. "AGGR:2" gives type 2 with
            // level 2.0, while "AGGR:2:x" or a bare "AGGR" leave the level at 0. Text that fails
            // to parse is logged and also leaves 0.
            if (ringType.length == TWO) {
                String strLevel = ringType[1];
                try {
                    level = Double.parseDouble(strLevel);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ServiceException]: Catch an number format expetion" + "{} exp:{}", strLevel,
                            e.getMessage());
                }
            }

            String srcNE = link.getAEndDeviceID();
            String snkNE = link.getZEndDeviceID();

            // Both ends receive the same role; setNERingRole ignores devices that are not already
            // in mapNeBean.
            setNERingRole(mapNeBean, srcNE, newRingType, level);
            setNERingRole(mapNeBean, snkNE, newRingType, level);
        }

        /*
         * 更新环的类型和级别
         */
        updateNeTypeLevel(mapNeBean);

        return mapNeBean;
    }

    /**
     * <更新点的环类型和级别>
     * 
     * @param mapNeBean 未更新的点Map
     */
    private static void updateNeTypeLevel(Map<String, NeBean> mapNeBean) {
        int logDetails = 0;
        // An NE whose ring type is still 0 was not set by any link and is left unchanged.
        for (NeBean ne : mapNeBean.values()) {
            int ringType = ne.getRingType();
            if (0 < ringType) {
                String strRingType = "";

                switch (ringType) {
                    case ACCESS_RING_VALUE:
                        strRingType = "RING_ACCESS";
                        break;
                    case AGGR_RING_VALUE:
                        strRingType = "RING_AGGRE";
                        break;
                    case CORE_RING_VALUE:
                        strRingType = "RING_CORE";
                        break;
                    default:
                        LOGGER.error("[Commonerror]: Errr or case in makeUserNeBean");
                        break;
                }
                Double ringLevel = ne.getRingLevel();
                // Appends Double.toString of the level to the type name: type 2 with level 2 gives
                // "RING_AGGRE2.0". An unknown type code leaves the prefix empty.
                String neType = strRingType + ringLevel.toString();
                ne.setNeType(neType);
                // Rank for the same NE: 2000 + 2.0 = 2002.0.
                ne.setTypeLevel(getTypeLevelByType(ringType, ringLevel));
            }
        }
    }

    /**
     * <设置点的环类型和级别>
     * 
     * @param neMap 点Map
     * @param neRes 点的resID
     * @param ringType 环类型
     * @param ringLevel 环级别
     */
    private static void setNERingRole(Map<String, NeBean> neMap, String neRes, int ringType, double ringLevel) {
        // Keeps the strongest role seen so far. An unset type (0) takes the new role, and a higher
        // type code replaces both type and level. The same type keeps the larger level, and a
        // lower type is ignored. Example: ACCESS level 3, then AGGR level 1, gives AGGR 1; a later
        // ACCESS level 5 changes nothing.
        if (neMap.containsKey(neRes)) {
            NeBean ne = neMap.get(neRes);
            int oldRingType = ne.getRingType();
            if (0 == oldRingType) {
                ne.setRingType(ringType);
                ne.setRingLevel(ringLevel);
            } else if (oldRingType == ringType) {
                double oldLevel = ne.getRingLevel();
                if (oldLevel < ringLevel) {
                    ne.setRingLevel(ringLevel);
                }
            } else if (ringType > oldRingType) {
                ne.setRingType(ringType);
                ne.setRingLevel(ringLevel);
            }
        }
    }

    /**
     * <根据类型获取节点的级别>
     * 
     * @param ringType 环的类型
     * @param ringLevel 环级别
     * @return 节点的级别
     */
    private static double getTypeLevelByType(int ringType, double ringLevel) {
        // Adds the level to a base of 1000, 2000 or 3000 by type, so core ranks above aggregation
        // above access while levels stay below 1000. ACCESS level 4 gives 1004.0, and unknown
        // types give -1.0.
        double level = -1.0;
        if (ACCESS_RING_VALUE == ringType) {
            level = ACCESS_RING_PRI_VALUE + ringLevel;
        } else if (AGGR_RING_VALUE == ringType) {
            level = AGGR_RING_PRI_VALUE + ringLevel;
        } else if (CORE_RING_VALUE == ringType) {
            level = CORE_RING_PRI_VALUE + ringLevel;
        }
        return level;
    }

}

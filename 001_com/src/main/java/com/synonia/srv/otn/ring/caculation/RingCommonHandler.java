/*
 * Helpers used while walking links to classify rings by the levels of their NEs.
 * updateCrossRingInfo is the main entry point. It compares the type levels of a link's two NEs,
 * gives the ring the lower level, and records both NEs and both link ports in the bean's maps. A
 * value of true marks the higher-level end, and false marks a member at the ring's own level. The
 * ring type only ever moves toward a lower level, and CSG NEs are collected along the way.
 * getPortBeanMap separately converts port inventory into PortBeans keyed by uuid.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.caculation.model.CrossRingInfoBean;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.PortBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingCommonHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingCommonHandler.class);

    private RingCommonHandler() {
    }

    /**
     * Only flips an NE already in the map to true; an NE that is absent is not added.
     */
    private static void updateCrossNEInfo(NeBean neInfo, Map<String, Boolean> mapOfNEs) {
        if (mapOfNEs.containsKey(neInfo.getUuid())) {
            mapOfNEs.put(neInfo.getUuid(), true);
        }
    }

    /**
     * Adds at most one NE per call, preferring the source when both have ring type 1. A ring
     * without a CSG list is left alone.
     */
    private static void fillCsgNEs(NeBean srcNE, NeBean dstNE, RingBean ring) {
        List<String> csgNeList = ring.getCsgNes();

        if (csgNeList == null) {
            return;
        }
        if (srcNE.getRingType() == 1) {
            csgNeList.add(srcNE.getUuid());
        } else if (dstNE.getRingType() == 1) {
            csgNeList.add(dstNE.getUuid());
        }
    }

    /**
     * The first call sets the type from neLevel. After that, the type is replaced only when
     * neLevel's numeric level is below the level computed from the stored ring type, so the ring
     * keeps its lowest type.
     */
    private static void setRingType(RingBean ring, String neLevel) {
        String oldRingType = ring.getRingType();
        if (oldRingType == null || oldRingType.isEmpty()) {
            String ringType = getRingTypeByNeLevel(neLevel);
            String ringInnerType = getRingInnerTypeByNeLevel(neLevel);
            ring.setRingType(ringType);
            ring.setRingInnerType(ringInnerType);
        } else {
            if (Double.compare(getNeTypeLevel(neLevel), getNeTypeLevel(oldRingType)) < 0) {
                String ringType = getRingTypeByNeLevel(neLevel);
                String ringInnerType = getRingInnerTypeByNeLevel(neLevel);
                ring.setRingType(ringType);
                ring.setRingInnerType(ringInnerType);
            }
        }
    }

    /**
     * Checks are made in the order access, aggregation, core, and the first substring match wins.
     * No match gives "".
     */
    private static String getRingTypeByNeLevel(String neLevel) {
        String returnVal = "";
        if (neLevel.indexOf("RING_ACCESS") != -1) {
            returnVal = "RING_ACCESS";
        } else if (neLevel.indexOf("RING_AGGRE") != -1) {
            returnVal = "RING_AGGRE";
        } else if (neLevel.indexOf("RING_CORE") != -1) {
            returnVal = "RING_CORE";
        }
        return returnVal;
    }

    /**
     * Uses the same matching order as getRingTypeByNeLevel, mapping to CSG, ASG or RSG.
     */
    private static String getRingInnerTypeByNeLevel(String neLevel) {
        String returnVal = "";
        if (neLevel.indexOf("RING_ACCESS") != -1) {
            returnVal = "CSG";
        } else if (neLevel.indexOf("RING_AGGRE") != -1) {
            returnVal = "ASG";
        } else if (neLevel.indexOf("RING_CORE") != -1) {
            returnVal = "RSG";
        }
        return returnVal;
    }

    /**
     * The level is a base value plus the number after the matched resource message: 1000 for
     * access, 2000 for aggregation, 3000 for core. If M is the resolved access message, "M2" gives
     * 1002 and "M" alone gives 1000. No match, or a suffix that is not a number, gives -1.
     */
    private static double getNeTypeLevel(String neType) {
        double level = -1;
        try {
            if (neType.indexOf(ResourceUtil.getMessage("RING_ACCESS")) != -1) {
                double type = 0;
                String strType = neType.substring(neType.indexOf(ResourceUtil.getMessage("RING_ACCESS")) +
                        ResourceUtil.getMessage("RING_ACCESS").length());
                if (!(strType.isEmpty())) {
                    type = Double.parseDouble(strType);
                }
                level = 1000 + type;
            } else if (neType.indexOf(ResourceUtil.getMessage("RING_AGGRE")) != -1) {
                double type = 0;
                String strType = neType.substring(neType.indexOf(ResourceUtil.getMessage("RING_AGGRE")) +
                        ResourceUtil.getMessage("RING_AGGRE").length());
                if (!(strType.isEmpty())) {
                    type = Double.parseDouble(strType);
                }
                level = 2000 + type;
            } else if (neType.indexOf(ResourceUtil.getMessage("RING_CORE")) != -1) {
                double type = 0;
                String strType = neType.substring(neType.indexOf(ResourceUtil.getMessage("RING_CORE")) +
                        ResourceUtil.getMessage("RING_CORE").length());
                if (!(strType.isEmpty())) {
                    type = Double.parseDouble(strType);
                }
                level = 3000 + type;
            }
        } catch (NumberFormatException e) {
            // parseDouble throws before level is assigned, so a bad suffix leaves the result at
            // -1.
            LOGGER.error("Catch an number format expetion -{}/nexp:{}", neType, e.getMessage());
        }

        return level;
    }

    /**
     * filling up port bean
     **/
    public static Map<String, PortBean> getPortBeanMap(List<InvMdfEthernetPort> ethPortInv) {
        LOGGER.warn("[Begin]: Fill the port bean");
        Map<String, PortBean> pbMap = new HashMap<>();
        for (InvMdfEthernetPort ethPort : ethPortInv) {
            PortBean portBean = new PortBean();
            portBean.setPortName(ethPort.getShowName());
            portBean.setFdn(ethPort.getDsrcResID());
            portBean.setNeID(ethPort.getDevID());
            portBean.setIfSpeed(ethPort.getIfSpeed());
            pbMap.put(ethPort.getUuid(), portBean);
        }
        LOGGER.warn("[End]: Finish fill the port bean");

        return pbMap;
    }

    public static void updateCrossRingInfo(CrossRingInfoBean crossRingInfoBean) {
        // Equal levels: both NEs belong to the ring at that level, so both are recorded as false,
        // as are both ports.
        if (Double.compare(crossRingInfoBean.getSrcNE().getTypeLevel(),
                crossRingInfoBean.getDstNE().getTypeLevel()) == 0) {
            // Called on every equal-level link. setRingType keeps the lowest type seen so far.
            setRingType(crossRingInfoBean.getRing(), crossRingInfoBean.getSrcNE().getNeType());
            crossRingInfoBean.getRing().setLevel(crossRingInfoBean.getSrcNE().getTypeLevel());
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getSrcNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getSrcNE().getUuid(), false);
            }
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getDstNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getDstNE().getUuid(), false);
            }
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getAEndInterfaceID(), false);
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getZEndInterfaceID(), false);
        } else if (Double.compare(crossRingInfoBean.getSrcNE().getTypeLevel(),
                crossRingInfoBean.getDstNE().getTypeLevel()) < 0) {
            crossRingInfoBean.getRing().setLevel(crossRingInfoBean.getSrcNE().getTypeLevel());
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getSrcNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getSrcNE().getUuid(), false);
                setRingType(crossRingInfoBean.getRing(), crossRingInfoBean.getSrcNE().getNeType());
            }
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getDstNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getDstNE().getUuid(), true);
            }
            updateCrossNEInfo(crossRingInfoBean.getDstNE(), crossRingInfoBean.getMapOfNEs());
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getAEndInterfaceID(), false);
            // The Z-end interface is flagged true here, and the A-end false.
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getZEndInterfaceID(), true);
        } else if (Double.compare(crossRingInfoBean.getSrcNE().getTypeLevel(),
                crossRingInfoBean.getDstNE().getTypeLevel()) > 0) {
            crossRingInfoBean.getRing().setLevel(crossRingInfoBean.getDstNE().getTypeLevel());
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getSrcNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getSrcNE().getUuid(), true);
            }
            if (!crossRingInfoBean.getMapOfNEs().containsKey(crossRingInfoBean.getDstNE().getUuid())) {
                crossRingInfoBean.getMapOfNEs().put(crossRingInfoBean.getDstNE().getUuid(), false);
                setRingType(crossRingInfoBean.getRing(), crossRingInfoBean.getDstNE().getNeType());
            }
            updateCrossNEInfo(crossRingInfoBean.getSrcNE(), crossRingInfoBean.getMapOfNEs());
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getAEndInterfaceID(), true);
            crossRingInfoBean.getRingPorts().put(crossRingInfoBean.getLinkBean().getZEndInterfaceID(), false);
        }
        fillCsgNEs(crossRingInfoBean.getSrcNE(), crossRingInfoBean.getDstNE(), crossRingInfoBean.getRing());
    }
}

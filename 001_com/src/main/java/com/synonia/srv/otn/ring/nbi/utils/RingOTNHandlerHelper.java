/*
 * Helpers for the ring commit that decide whether an NE or Ethernet port record must be rewritten,
 * stamp rings with one dsrc id, and build aggregation relations from L2 links to rings. All
 * methods are static and stateless. checkForEthPortChange hands its last checks to changePortRole.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.common.InvOtnEthRoleBean;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Helper class for RingOTNHandler.
 */
public final class RingOTNHandlerHelper {

    private RingOTNHandlerHelper() {
    }

    //avoid adding the ne which doesn't belong to the ring into the ring
    public static boolean needNeUpdate(NeBean neInfo, String uuid) {
        boolean ischange = true;
        do {
            if (neInfo == null) {
                break;
            }
            if (neInfo.getRingId() == null) {
                break;
            }
            if (!neInfo.getRingId().equals(uuid)) {
                break;
            }
            ischange = false;
        } while (false);
        return ischange;

    }

    /**
     * Checks whether the inventory ethernet port differs from its newly computed role.
     */
    public static boolean checkForEthPortChange(InvMdfEthernetPort ethInventory, InvOtnEthRoleBean ethNewRole) {
        // Missing ring data counts as a change
        if (null == ethInventory
            || null == ethInventory.getRingID()
            || null == ethInventory.getRingName()
            || null == ethInventory.getRingType()) {
            // ethNewRole is read only after these checks pass, so a null inventory port returns
            // true whatever the new role is.
            return true;
        }

        // Compare application type and ring attributes
        if (StringUtils.isEmpty(ethInventory.getAppType())
            || !ethInventory.getAppType().equals(String.valueOf(ethNewRole.getAppType()))) {
            // The new role's app type is converted with String.valueOf before the compare, and an
            // empty inventory app type always counts as a change.
            return true;
        } else if (!ethInventory.getRingID().equals(ethNewRole.getRingID())) {
            return true;
        } else if (!ethInventory.getRingName().equals(ethNewRole.getRingName())) {
            return true;
        } else if (!ethInventory.getRingType().equals(ethNewRole.getRingType())) {
            return true;
        } else {
            return changePortRole(ethInventory, ethNewRole);
        }

    }

    /**
     * Compares the cross-out port, access ring id and inner ring id. An empty inventory value
     * counts as a change even when the new role's value is empty too, so a port lacking any of the
     * three always returns true.
     */
    private static boolean changePortRole(InvMdfEthernetPort ethInventory, InvOtnEthRoleBean ethNewRole) {
        if (StringUtils.isEmpty(ethInventory.getCrossNewPort()) ||
            !ethInventory.getCrossNewPort().equals(ethNewRole.getCrossNewPort())) { // Cross out port
            return true;
        } else if (StringUtils.isEmpty(ethInventory.getAccessRingID()) ||
            !ethInventory.getAccessRingID().equals(ethNewRole.getAccessRingID())) { // Access port
            return true;
        } else if (StringUtils.isEmpty(ethInventory.getInnerRingID()) ||
            !ethInventory.getInnerRingID().equals(ethNewRole.getInnerRingID())) { // Inner port
            return true;
        }

        return false;
    }


    /**
     * Overwrites the dsrc id of every ring in both lists; a null list is skipped.
     */
    public static void fillLastestDsrcID(List<RingBean> addRingList, List<RingBean> updateRingList,
                                         String dsrcID) {
        if (addRingList != null) {
            for (RingBean bean : addRingList) {
                bean.setDsrcID(dsrcID);
            }
        }

        if (updateRingList != null) {
            for (RingBean bean : updateRingList) {
                bean.setDsrcID(dsrcID);
            }
        }
    }

    /**
     * Builds one aggregation relation for each L2 link id of each ring, pointing from the link to
     * the ring's uuid; for example, a ring with two link ids yields two relations. Null rings and
     * rings without link ids add nothing. The ring's uuid is read as it stands at call time.
     */
    public static List<InvRelationRingBean> getLatestRelationShip(List<RingBean> updatedRings) {

        List<InvRelationRingBean> relBeanList = new ArrayList<InvRelationRingBean>();

        for (RingBean ringBean : updatedRings) {
            addRelationBeans(relBeanList, ringBean);
        }

        return relBeanList;
    }

    private static void addRelationBeans(List<InvRelationRingBean> relBeanList, RingBean ringBean) {
        if (ringBean == null || CollectionUtils.isEmpty(ringBean.getL2linkIds())) {
            return;
        }

        InvRelationRingBean relationRingBean;
        for (String l2link : ringBean.getL2linkIds()) {
            relationRingBean = new InvRelationRingBean();
            relationRingBean.setSrcUuid(l2link);
            relationRingBean.setDstUuid(ringBean.getUuid());
            relationRingBean.setDstType("Ring");
            relationRingBean.setRelation("aggregation");
            relationRingBean.setServicetype("ringID");
            relBeanList.add(relationRingBean);
        }
    }
}

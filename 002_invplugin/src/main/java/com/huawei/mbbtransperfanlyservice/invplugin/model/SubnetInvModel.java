/*
 * Holds three lookup maps for one subnet, each keyed by a string and holding attribute maps: radio
 * links indexed by A-end device ID, radio links indexed by Z-end device ID, and interface ports.
 * The constructor and setters keep the maps they are given by reference, and the getters return
 * those same objects. Callers and this model therefore share any later change to the maps. Nothing
 * here copies, validates or null-checks them.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import java.util.Map;

public class SubnetInvModel {
    private Map<String, Map<String, Object>> invNeRadioLinkMapByAEndDeviceID;
    private Map<String, Map<String, Object>> invNeRadioLinkMapByZEndDeviceID;
    private Map<String, Map<String, Object>> ifPortMap;

    /**
     * The arguments go in the order A-end map, Z-end map, port map; swapping the first two would
     * reverse link lookups without any error.
     */
    public SubnetInvModel(Map<String, Map<String, Object>> invNeRadioLinkMapByAEndDeviceID, Map<String, Map<String, Object>> invNeRadioLinkMapByZEndDeviceID, Map<String, Map<String, Object>> ifPortMap) {
        this.invNeRadioLinkMapByAEndDeviceID = invNeRadioLinkMapByAEndDeviceID;
        this.invNeRadioLinkMapByZEndDeviceID = invNeRadioLinkMapByZEndDeviceID;
        this.ifPortMap = ifPortMap;
    }

    public Map<String, Map<String, Object>> getInvNeRadioLinkMapByAEndDeviceID() {
        return invNeRadioLinkMapByAEndDeviceID;
    }

    public Map<String, Map<String, Object>> getInvNeRadioLinkMapByZEndDeviceID() {
        return invNeRadioLinkMapByZEndDeviceID;
    }

    public Map<String, Map<String, Object>> getIfPortMap() {
        return ifPortMap;
    }

    public void setInvNeRadioLinkMapByAEndDeviceID(Map<String, Map<String, Object>> invNeRadioLinkMapByAEndDeviceID) {
        this.invNeRadioLinkMapByAEndDeviceID = invNeRadioLinkMapByAEndDeviceID;
    }

    public void setInvNeRadioLinkMapByZEndDeviceID(Map<String, Map<String, Object>> invNeRadioLinkMapByZEndDeviceID) {
        this.invNeRadioLinkMapByZEndDeviceID = invNeRadioLinkMapByZEndDeviceID;
    }

    public void setIfPortMap(Map<String, Map<String, Object>> ifPortMap) {
        this.ifPortMap = ifPortMap;
    }
}

/*
 * Lists OTN resource types with a display name and a type code, under the inventory setting
 * ResType contract. FiberLink and OchTrail put the code after "r" in column names, so FIBERLINK's
 * "7029" gives "r7029_p1001".
 */
package com.synonia.srv.otn.subhealth.common.model;

import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

/**
 * OTN模块的静态资源类型
 */
public enum OtnResType implements InventorySetting.ResType {
    FIBERLINK("FiberLink", "7029"),
    OTSTRAIL("OTSTrail","7013"),
    CLIENTRAIL("ClientTrail","7015"),
    OMSTRAIL("OMSTrail", "7019"),
    OCHTRAIL("OCHTrail", "7017"),
    SERVICETRAIL("OTN_ServiceTrail", "7033"),
    OCHTTP("OChTTP", "7021"),
    OTSTTP("OTSTTP", "7014"),
    OTSTTPOPTINFO("OTSTTPOptInfo", "7024"),
    OTNSITE("OTNSite", "7016"),
    OTN_NE("OTN_NE","7001"),
    /**
     * Reuses the name FiberLink with code 7129, so only the value marks the subhealth table, as
     * with SUBHEALTH_OCHTRAIL and 7117.
     */
    SUBHEALTH_FIBERLINK("FiberLink", "7129"),
    SUBHEALTH_OCHTRAIL("OCHTrail", "7117"),    OSCTTP("OSCTTP", "7035"),
    OTN_CP("OTN_CP","7002"),
    OTSTTP_OPT_INFO("OTSTTPOptInfo","7024"),
    OSCTRAIL("OSCTrail", "7034")

    ;

    private final String name;

    private final String value;

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    OtnResType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

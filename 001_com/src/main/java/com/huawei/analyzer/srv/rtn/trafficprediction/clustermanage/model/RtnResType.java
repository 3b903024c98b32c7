/*
 * Enumerates the three resource types that the cluster management passes to the inventory settings
 * through InventorySetting.ResType. Each constant carries a type name and a numeric code string.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

/**
 * RTN分簇管理的资源类型：name 为资源类型名，value 为资源编号（列名 R6025_P1001 中的 6025）
 */
public enum RtnResType implements InventorySetting.ResType {
    RTN_NE("RTN_NE", "6001"),
    RADIO_LINK("RadioLink", "6007"),
    CLUSTER("RTN_Cluster", "6025"),
    ;

    /**
     * This is its own field, not Enum.name(). For example, RADIO_LINK.getName() returns
     * "RadioLink", while RADIO_LINK.name() returns "RADIO_LINK".
     */
    private final String name;

    private final String value;

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * An enum constructor is implicitly private, so the three constants above are the only
     * instances.
     */
    RtnResType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

// Stand-in for the ring building block's L2 link row.
package com.utraffic.cbb.msg.ring.dao;

import lombok.Data;

/**
 * Rows are filled by bean property name from the inventory's keys ("aEndDeviceID", ...): the end setters are
 * spelled so that those keys name them.
 */
@Data
public class InvL2LinkBean {
    private String uuid;

    private String showName;

    private String area2;

    private String description;

    private String aEndDeviceID;

    private String zEndDeviceID;

    private String aEndInterfaceID;

    private String zEndInterfaceID;

    public void setaEndDeviceID(String value) {
        aEndDeviceID = value;
    }

    public void setzEndDeviceID(String value) {
        zEndDeviceID = value;
    }

    public void setaEndInterfaceID(String value) {
        aEndInterfaceID = value;
    }

    public void setzEndInterfaceID(String value) {
        zEndInterfaceID = value;
    }
}

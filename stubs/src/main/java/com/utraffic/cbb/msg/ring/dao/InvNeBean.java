// Stand-in for the ring building block's NE row.
package com.utraffic.cbb.msg.ring.dao;

import lombok.Data;

/**
 * Rows are filled by bean property name from the inventory's keys; the inventory names the subnet "subnetID".
 */
@Data
public class InvNeBean {
    private String uuid;

    private String dsrcResID;

    private String showName;

    private String productName;

    private String ringId;

    private String subNetID;

    private String area2;

    public void setSubnetID(String value) {
        subNetID = value;
    }
}

// Stand-in for the ring building block's ring row in the raw inventory.
package com.utraffic.cbb.msg.ring.dao;

import lombok.Data;

/**
 * All fields are declared here and are text or int: the raw inventory readers fill declared fields by name.
 */
@Data
public class InvRingBean {
    private String uuid;

    private String showName;

    private String dsrcID;

    private String dsrcResID;

    private String domainType;

    private String ringType;

    private String ringInnerType;

    private int ringTypeNO;

    private String bandwidth;

    private String ringCapacityType;

    private String ringDevListener;

    private String ringAllDevList;

    private String aliasName;

    private int childRingCount;

    private int neCount;

    private String subnetName;

    private int cityResource;

    private String area1;

    private String area2;

    private String area3;
}

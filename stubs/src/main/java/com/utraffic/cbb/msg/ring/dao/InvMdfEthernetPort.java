// Stand-in for the ring building block's Ethernet port row with its ring role.
package com.utraffic.cbb.msg.ring.dao;

import lombok.Data;

@Data
public class InvMdfEthernetPort {
    private String uuid;

    private String dsrcResID;

    private String showName;

    private String area2;

    private String devID;

    private String ifSpeed;

    private String description;

    private String ringID;

    private String serviceRole;

    private String ringType;

    private String ringName;

    private String crossNewPort;

    private String accessRingID;

    private String appType;

    private String innerRingID;
}

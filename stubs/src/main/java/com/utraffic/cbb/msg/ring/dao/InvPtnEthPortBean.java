// Stand-in for the ring building block's Ethernet port query row.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvPtnEthPortBean {
    private String uuid;

    private String showName;

    private String ringID;

    private String crossNewPort;

    private String devID;

    private String deviceName;

    private String devName;
}

// Stand-in for the ring building block's Ethernet port ring row.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvEthernetPortBean {
    private String uuid;

    private String ringId;

    private String ringName;

    private String ringType;

    private String crossNewPort;
}

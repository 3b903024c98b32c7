// Stand-in for the ring building block's ring port reply row.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvQryPortBean {
    private String uuid;

    private String showName;

    private String ringId;

    private String crossNewPort;

    private String devID;

    private String devName;
}

// Stand-in for the ring building block's ring bandwidth change row.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvMdfRingBean {
    private String uuid;

    private String bandwidth;

    private String ringCapacityType;
}

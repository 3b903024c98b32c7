// Stand-in for the ring building block's ring relation row (L2Link-Ring, Ring-Ring).
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvRelationRingBean {
    private String srcUuid;

    private String dstUuid;

    private String dstType;

    private String relation;

    private String servicetype;
}

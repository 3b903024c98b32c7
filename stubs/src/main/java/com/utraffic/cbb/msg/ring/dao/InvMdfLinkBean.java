// Stand-in for the ring building block's link ring-id change row.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvMdfLinkBean {
    private String uuid;

    private String ringID;
}

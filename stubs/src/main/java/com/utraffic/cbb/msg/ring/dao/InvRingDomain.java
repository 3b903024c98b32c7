// Stand-in for the raw inventory's ring domain filter.
package com.utraffic.cbb.msg.ring.dao;


import lombok.Data;

@Data
public class InvRingDomain {
    private String domainType;
}

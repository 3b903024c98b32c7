// Stand-in for the ring building block's link row (L2 or IP link).
package com.utraffic.cbb.msg.ring.dao;

import lombok.Data;

@Data
public class InvLinkBean {
    private String uuid;

    private String showName;

    private String description;
}

// Stand-in for the ring building block's port base row: uuid and ring id.
package com.utraffic.cbb.msg.ring.base;


import lombok.Data;

@Data
public class InvPortBaseBean {
    private String uuid;

    private String ringId;
}

// Stand-in for the ring building block's subnet value object.
package com.utraffic.cbb.msg.ring;


import lombok.Data;

@Data
public class SubnetBean {
    private String uuid;

    private String showName;
}

// Stand-in for the ring building block's port value object.
package com.utraffic.cbb.msg.ring;


import lombok.Data;

@Data
public class PortBean {
    private String portName;

    private String fdn;

    private String neID;

    private String ifSpeed;
}

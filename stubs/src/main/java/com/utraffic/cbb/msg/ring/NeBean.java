// Stand-in for the ring building block's NE value object.
package com.utraffic.cbb.msg.ring;


import lombok.Data;

@Data
public class NeBean {
    private String fdn;

    private String productName;

    private String neName;

    private String uuid;

    private String ringId;

    private String subNetID;

    private int ringType;

    private double ringLevel;

    private String neType = "";

    private double typeLevel;

    public Double getRingLevel() {
        return ringLevel;
    }
}

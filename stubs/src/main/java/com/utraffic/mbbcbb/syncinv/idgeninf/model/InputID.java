// Stand-in for the ID service's (v3) request element: one external id.
package com.utraffic.mbbcbb.syncinv.idgeninf.model;

public class InputID {
    private String exid;

    public InputID() {
    }

    public InputID(String exid) {
        this.exid = exid;
    }

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }
}

// Stand-in for the ID service's (v3) answer element: an external id with its long id and uuid.
package com.utraffic.mbbcbb.syncinv.idgeninf.model;

public class IDMapV3 {
    private String exid;

    private String longid;

    private String uuid;

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public String getLongid() {
        return longid;
    }

    public void setLongid(String longid) {
        this.longid = longid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

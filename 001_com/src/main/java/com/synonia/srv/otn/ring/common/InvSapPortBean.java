/*
 * Mutable holder of eight string properties, with plain getters and setters; ifSpeed is also kept
 * as text. It overrides neither equals nor hashCode, so two beans with the same values remain
 * distinct in sets and as map keys.
 */
package com.synonia.srv.otn.ring.common;

/**
 * InvSapPortBean
 */
public class InvSapPortBean {

    /**
     * devID
     */
    private String devID;

    /**
     * uuid
     */
    private String uuid;

    /**
     * ifSpeed
     */
    private String ifSpeed;

    /**
     * showName
     */
    private String showName;

    /**
     * dsrcResID
     */
    private String dsrcResID;

    /**
     * tpType
     */
    private String tpType;

    /**
     * idmap
     */
    private String idmap;

    /**
     * serviceRole
     */
    private String serviceRole;

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Prints only devID, uuid, ifSpeed and showName, so dsrcResID, tpType, idmap and
        // serviceRole never appear in text built from it.
        return "InvSapPortBean [devID=" + devID + ", uuid=" + uuid + ", ifSpeed=" + ifSpeed
                + ", showName= " + showName + "]";
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * ifSpeed is returned as stored text, so any numeric use requires the caller to parse it and
     * to deal with null or non-numeric values.
     */
    public String getIfSpeed() {
        return ifSpeed;
    }

    public void setIfSpeed(String ifSpeed) {
        this.ifSpeed = ifSpeed;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getDsrcResID() {
        return dsrcResID;
    }

    public void setDsrcResID(String dsrcResID) {
        this.dsrcResID = dsrcResID;
    }


    public String getTpType() {
        return tpType;
    }

    public void setTpType(String tpType) {
        this.tpType = tpType;
    }


    public String getIdmap() {
        return idmap;
    }

    public void setIdmap(String idmap) {
        this.idmap = idmap;
    }

    public String getServiceRole() {
        return serviceRole;
    }

    public void setServiceRole(String serviceRole) {
        this.serviceRole = serviceRole;
    }
}

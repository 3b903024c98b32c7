/*
 * Mutable holder of three string properties, uuid, ringID and accessRingID, with value-based
 * equality over all three. equals, canEqual and hashCode follow one pattern. Fields are compared
 * null-safely one by one, and the hash starts at 1, is multiplied by 59 for each field and takes
 * 43 for a null field.
 */
package com.synonia.srv.otn.ring.common;

/**
 * InvMdfSapPortBean
 */
public class InvMdfSapPortBean {
    /**
     * uuid
     */
    private String uuid;

    /**
     * ringID
     */
    private String ringID;

    /**
     * accessRingID
     */
    private String accessRingID;

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Prints only uuid and accessRingID, so two beans that differ only in ringID log
        // identically yet are not equal.
        return "InvMdfSapPortBean [uuid=" + uuid + ", accessRingID=" + accessRingID + "]";
    }

    /**
     * getUuid
     * @return String uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * getRingID
     * @return String ringID
     */
    public String getRingID() {
        return ringID;
    }
    /**
     * getAccessRingID
     * @return String  accessRingID
     */
    public String getAccessRingID() {
        return accessRingID;
    }

    /**
     * setUuid
     * @param uuid String
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * setRingID
     * @param ringID String
     */
    public void setRingID(String ringID) {
        this.ringID = ringID;
    }

    /**
     * setAccessRingID
     * @param accessRingID String
     */
    public void setAccessRingID(String accessRingID) {
        this.accessRingID = accessRingID;
    }

    /**
     * equals
     * @param o Object
     * @return boolean
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Subclass instances pass this instanceof test. The canEqual call that follows then lets a
        // subclass that overrides canEqual refuse equality in both directions.
        if (!(o instanceof InvMdfSapPortBean)) {
            return false;
        }
        final InvMdfSapPortBean other = (InvMdfSapPortBean) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Each field is compared null-safely: two nulls match, but a null and a value do not.
        final Object this$uuid = this.getUuid();
        final Object other$uuid = other.getUuid();
        if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) {
            return false;
        }
        final Object this$ringID = this.getRingID();
        final Object other$ringID = other.getRingID();
        if (this$ringID == null ? other$ringID != null : !this$ringID.equals(other$ringID)) {
            return false;
        }
        final Object this$accessRingID = this.getAccessRingID();
        final Object other$accessRingID = other.getAccessRingID();
        if (this$accessRingID == null ? other$accessRingID != null : !this$accessRingID.equals(other$accessRingID)) {
            return false;
        }
        return true;
    }

    /**
     * canEqual
     * @param other Object
     * @return boolean
     */
    protected boolean canEqual(final Object other) {
        // A subclass that adds fields to equals overrides this as well, so that base beans fail
        // the check and equality stays symmetric.
        return other instanceof InvMdfSapPortBean;
    }

    /**
     * hashCode
     * @return int
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // With all fields null the result is ((1*59+43)*59+43)*59+43 = 357642. Any field added to
        // equals must also be added here, so that equal beans keep equal hashes.
        int result = 1;
        final Object $uuid = this.getUuid();
        result = result * 59 + ($uuid == null ? 43 : $uuid.hashCode());
        final Object $ringID = this.getRingID();
        result = result * 59 + ($ringID == null ? 43 : $ringID.hashCode());
        final Object $accessRingID = this.getAccessRingID();
        result = result * 59 + ($accessRingID == null ? 43 : $accessRingID.hashCode());
        return result;
    }
}

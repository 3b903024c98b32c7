/*
 * Mutable holder of seven string properties and an int appType, exposed through plain getters and
 * setters. equals compares all eight properties null-safely, behind a canEqual check. hashCode
 * folds the same eight into a 59-based hash, and toString prints all eight. All three therefore
 * stay consistent, and a new field has to be added to each of them together.
 */
package com.synonia.srv.otn.ring.common;

/**
 * InvOtnEthRoleBean
 */
public class InvOtnEthRoleBean {

    private String uuid;

    private String ringID;

    private String ringName;

    private String ringType;

    private String crossNewPort;

    private String accessRingID;

    /**
     * This is a primitive int, so an unset bean reports 0, which matches none of the APPTYPE_VALUE
     * codes 10, 20 and 30 in Constants.
     */
    private int appType;

    private String innerRingID;

    public String getUuid() {
        return uuid;
    }

    public String getRingID() {
        return ringID;
    }

    public String getRingName() {
        return ringName;
    }

    public String getRingType() {
        return ringType;
    }

    public String getCrossNewPort() {
        return crossNewPort;
    }

    public String getAccessRingID() {
        return accessRingID;
    }

    public int getAppType() {
        return appType;
    }

    public String getInnerRingID() {
        return innerRingID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRingID(String ringID) {
        this.ringID = ringID;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setRingType(String ringType) {
        this.ringType = ringType;
    }

    public void setCrossNewPort(String crossNewPort) {
        this.crossNewPort = crossNewPort;
    }

    public void setAccessRingID(String accessRingID) {
        this.accessRingID = accessRingID;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setInnerRingID(String innerRingID) {
        this.innerRingID = innerRingID;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Subclasses pass this instanceof test, and canEqual on the other object then decides, so
        // a subclass that overrides canEqual cannot compare equal to a plain bean in only one
        // direction.
        if (!(o instanceof InvOtnEthRoleBean)) {
            return false;
        }
        final InvOtnEthRoleBean other = (InvOtnEthRoleBean) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Reference fields are compared null-safely: both null counts as equal, one null does not.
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
        final Object this$ringName = this.getRingName();
        final Object other$ringName = other.getRingName();
        if (this$ringName == null ? other$ringName != null : !this$ringName.equals(other$ringName)) {
            return false;
        }
        final Object this$ringType = this.getRingType();
        final Object other$ringType = other.getRingType();
        if (this$ringType == null ? other$ringType != null : !this$ringType.equals(other$ringType)) {
            return false;
        }
        final Object this$crossNewPort = this.getCrossNewPort();
        final Object other$crossNewPort = other.getCrossNewPort();
        if (this$crossNewPort == null ? other$crossNewPort != null : !this$crossNewPort.equals(other$crossNewPort)) {
            return false;
        }
        final Object this$accessRingID = this.getAccessRingID();
        final Object other$accessRingID = other.getAccessRingID();
        if (this$accessRingID == null ? other$accessRingID != null : !this$accessRingID.equals(other$accessRingID)) {
            return false;
        }
        // appType is primitive, so it is compared with != and needs no null handling.
        if (this.getAppType() != other.getAppType()) {
            return false;
        }
        final Object this$innerRingID = this.getInnerRingID();
        final Object other$innerRingID = other.getInnerRingID();
        if (this$innerRingID == null ? other$innerRingID != null : !this$innerRingID.equals(other$innerRingID)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields to equals overrides this too, so that base beans fail the check
     * and equality stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InvOtnEthRoleBean;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Null reference fields contribute 43. After a few fields the multiplications overflow and
        // wrap around, which Java defines for int, so the result is still deterministic for equal
        // beans.
        int result = 1;
        final Object $uuid = this.getUuid();
        result = result * 59 + ($uuid == null ? 43 : $uuid.hashCode());
        final Object $ringID = this.getRingID();
        result = result * 59 + ($ringID == null ? 43 : $ringID.hashCode());
        final Object $ringName = this.getRingName();
        result = result * 59 + ($ringName == null ? 43 : $ringName.hashCode());
        final Object $ringType = this.getRingType();
        result = result * 59 + ($ringType == null ? 43 : $ringType.hashCode());
        final Object $crossNewPort = this.getCrossNewPort();
        result = result * 59 + ($crossNewPort == null ? 43 : $crossNewPort.hashCode());
        final Object $accessRingID = this.getAccessRingID();
        result = result * 59 + ($accessRingID == null ? 43 : $accessRingID.hashCode());
        // appType is added as its own value instead of through a null fallback. Only innerRingID's
        // step follows it, so changing appType from 0 to 10 shifts the hash by 10*59 = 590, modulo
        // int wraparound.
        result = result * 59 + this.getAppType();
        final Object $innerRingID = this.getInnerRingID();
        result = result * 59 + ($innerRingID == null ? 43 : $innerRingID.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including appType, so logs show the full state
        // that equals compares.
        return "InvOtnEthRoleBean(uuid=" + this.getUuid() + ", ringID=" + this.getRingID() + ", ringName=" + this.getRingName() + ", ringType=" + this.getRingType() + ", crossNewPort=" + this.getCrossNewPort() + ", accessRingID=" + this.getAccessRingID() + ", appType=" + this.getAppType() + ", innerRingID=" + this.getInnerRingID() + ")";
    }
}

/*
 * Pairs an NE uuid with an enable status as a mutable value object; equals compares both fields
 * null-safely and hashCode mixes the same two fields in the same order, so equal objects hash
 * alike.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

public class NeStatusModel {

    private String neUuid;

    private Integer neEnableStatus;

    public String getNeUuid() {
        return neUuid;
    }

    public Integer getNeEnableStatus() {
        return neEnableStatus;
    }

    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    public void setNeEnableStatus(Integer neEnableStatus) {
        this.neEnableStatus = neEnableStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof NeStatusModel)) {
            return false;
        }

        NeStatusModel other = (NeStatusModel) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }

        Object this$neUuid = getNeUuid();
        Object other$neUuid = other.getNeUuid();
        // Both fields must match, and two objects whose uuid and status are both null are equal.
        if (this$neUuid == null ? other$neUuid != null : ! this$neUuid.equals(other$neUuid)) {
            return false;
        }

        Object this$neEnableStatus = getNeEnableStatus();
        Object other$neEnableStatus = other.getNeEnableStatus();
        if (this$neEnableStatus == null ? other$neEnableStatus != null
            : ! this$neEnableStatus.equals(other$neEnableStatus)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts subclasses too; equals calls it on the other object so that an overriding subclass
     * can refuse the match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NeStatusModel;
    }

    /**
     * Example: with both fields null the result is 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;

        Object $neUuid = getNeUuid();
        result = result * PRIME + ($neUuid == null ? 43 : $neUuid.hashCode());

        Object $neEnableStatus = getNeEnableStatus();
        result = result * PRIME + ($neEnableStatus == null ? 43 : $neEnableStatus.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NeStatusModel(neUuid=" + getNeUuid() + ", neEnableStatus=" + getNeEnableStatus() + ")";
    }
}

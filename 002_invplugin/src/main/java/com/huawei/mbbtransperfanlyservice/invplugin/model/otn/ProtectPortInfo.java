/*
 * Holds three strings (portId, replacePortId and serviceType) in a mutable bean. Its equals,
 * hashCode and toString all cover the three fields in that order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

public class ProtectPortInfo {
    private String portId;

    private String replacePortId;

    private String serviceType;

    public String getPortId() {
        return this.portId;
    }

    public String getReplacePortId() {
        return this.replacePortId;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public void setReplacePortId(String replacePortId) {
        this.replacePortId = replacePortId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProtectPortInfo)) {
            return false;
        }
        ProtectPortInfo other = (ProtectPortInfo) o;
        // Besides the instanceof test, other.canEqual(this) lets a subclass that narrows canEqual
        // refuse equality with a plain ProtectPortInfo, so equals stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field is compared null-safely: two nulls match, and null against a value fails.
        // Otherwise String.equals decides, so the comparison is case-sensitive and an empty string
        // differs from null.
        Object this$portId = getPortId();
        Object other$portId = other.getPortId();
        if (this$portId == null) {
            if (other$portId != null) {
                return false;
            }
        } else if (!this$portId.equals(other$portId)) {
            return false;
        }
        Object this$replacePortId = getReplacePortId();
        Object other$replacePortId = other.getReplacePortId();
        if (this$replacePortId == null) {
            if (other$replacePortId != null) {
                return false;
            }
        } else if (!this$replacePortId.equals(other$replacePortId)) {
            return false;
        }
        Object this$serviceType = getServiceType();
        Object other$serviceType = other.getServiceType();
        if (this$serviceType == null) {
            if (other$serviceType != null) {
                return false;
            }
        } else if (!this$serviceType.equals(other$serviceType)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ProtectPortInfo;
    }

    /**
     * Starts from 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for
     * null. With all three fields null this gives 1*59+43=102, then 102*59+43=6061, then
     * 6061*59+43=357642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $portId = getPortId();
        result = result * 59 + (($portId == null) ? 43 : $portId.hashCode());
        Object $replacePortId = getReplacePortId();
        result = result * 59 + (($replacePortId == null) ? 43 : $replacePortId.hashCode());
        Object $serviceType = getServiceType();
        result = result * 59 + (($serviceType == null) ? 43 : $serviceType.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null.
     */
    public String toString() {
        return "ProtectPortInfo(portId=" + getPortId() + ", replacePortId=" + getReplacePortId() + ", serviceType=" + getServiceType() + ")";
    }
}

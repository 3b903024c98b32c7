// Stand-in for the inventory engine's resource type: an owner and a type name, equal by value, printed "OWNER.name".
package com.huawei.nce.anly.inv.cbb;

import java.util.Objects;

public class InvResType {
    private InvModelSource owner;

    private String resType;

    public InvResType() {
        this(InvModelSource.ANLY, null);
    }

    public InvResType(String resType) {
        this(InvModelSource.ANLY, resType);
    }

    public InvResType(InvModelSource owner, String resType) {
        this.owner = owner;
        this.resType = resType;
    }

    /**
     * "RSS.FixedNetworkElement" gives owner RSS and name FixedNetworkElement; a name without a known owner is ANLY's.
     */
    public static InvResType parse(String fullName) {
        int dot = fullName.indexOf('.');
        for (InvModelSource source : InvModelSource.values()) {
            if (dot > 0 && source.name().equals(fullName.substring(0, dot))) {
                return new InvResType(source, fullName.substring(dot + 1));
            }
        }
        return new InvResType(fullName);
    }

    public InvModelSource getOwner() {
        return owner;
    }

    public void setOwner(InvModelSource owner) {
        this.owner = owner;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InvResType && owner == ((InvResType) other).owner
            && Objects.equals(resType, ((InvResType) other).resType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, resType);
    }

    @Override
    public String toString() {
        return owner.name() + "." + resType;
    }
}

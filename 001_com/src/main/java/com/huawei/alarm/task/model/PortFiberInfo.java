/*
 * Mutable holder tying a jittering fiber section, given by its TTP and section UUIDs, to the
 * same-direction section before it, plus a root resource by type and UUID, a jitter symbol and two
 * string sets of section and physical fiber IDs. Callers fill it through setters or by adding to
 * the sets the getters return. The equals, hashCode and toString methods cover all nine fields
 * through the getters.
 */
package com.huawei.alarm.task.model;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;

import java.util.HashSet;
import java.util.Set;

public class PortFiberInfo {
    /**
     * 抖动光纤段TTPUUid
     */
    private String jitterOtsTtpUuid;
    /**
     * 抖动光纤段UUID
     */
    private String jitterOtsUuid;
    /**
     * 同方向的同段OTS TTP
     */
    private String preOtsTtpUuid;
    /**
     * 同方向的同段OTS UUID
     */
    private String preOtsUuid;
    /**
     * 根源网元类型
     */
    private OtnResType resType;
    /**
     * 根源网元UUID
     */
    private String resUuid;
    /**
     * 抖动symbol
     */
    private String jitterSymbol;

    /**
     * 光路上的光纤段
     */
    private Set<String> otsList = new HashSet<>();
    /**
     * 光纤对应的物理光纤
     */
    private Set<String> fiberUuids = new HashSet<>();

    public String getJitterOtsTtpUuid() {
        return jitterOtsTtpUuid;
    }

    public String getJitterOtsUuid() {
        return jitterOtsUuid;
    }

    public String getPreOtsTtpUuid() {
        return preOtsTtpUuid;
    }

    public String getPreOtsUuid() {
        return preOtsUuid;
    }

    public OtnResType getResType() {
        return resType;
    }

    public String getResUuid() {
        return resUuid;
    }

    public String getJitterSymbol() {
        return jitterSymbol;
    }

    /**
     * This returns the live set rather than a copy, so adding to it changes this object's equals
     * and hashCode results. An instance changed this way while held in a hash-based collection can
     * no longer be found there.
     */
    public Set<String> getOtsList() {
        return otsList;
    }

    /**
     * Like the section set, this starts as an empty HashSet, so callers can add to it without a
     * null check unless setFiberUuids has been given null.
     */
    public Set<String> getFiberUuids() {
        return fiberUuids;
    }

    public void setJitterOtsTtpUuid(String jitterOtsTtpUuid) {
        this.jitterOtsTtpUuid = jitterOtsTtpUuid;
    }

    public void setJitterOtsUuid(String jitterOtsUuid) {
        this.jitterOtsUuid = jitterOtsUuid;
    }

    public void setPreOtsTtpUuid(String preOtsTtpUuid) {
        this.preOtsTtpUuid = preOtsTtpUuid;
    }

    public void setPreOtsUuid(String preOtsUuid) {
        this.preOtsUuid = preOtsUuid;
    }

    public void setResType(OtnResType resType) {
        this.resType = resType;
    }

    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    public void setJitterSymbol(String jitterSymbol) {
        this.jitterSymbol = jitterSymbol;
    }

    /**
     * The caller's set itself is stored, so later changes made through either reference are
     * shared. Passing null makes getOtsList return null, and equals and hashCode then treat the
     * field as null.
     */
    public void setOtsList(Set<String> otsList) {
        this.otsList = otsList;
    }

    public void setFiberUuids(Set<String> fiberUuids) {
        this.fiberUuids = fiberUuids;
    }

    /**
     * All nine fields are compared null-safely. The two sets compare by content, so insertion
     * order and set implementation do not matter. The resType field is compared with its own
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PortFiberInfo)) return false;
        PortFiberInfo other = (PortFiberInfo) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$jitterOtsTtpUuid = this.getJitterOtsTtpUuid();
        Object other$jitterOtsTtpUuid = other.getJitterOtsTtpUuid();
        if (this$jitterOtsTtpUuid == null ? other$jitterOtsTtpUuid != null : !this$jitterOtsTtpUuid.equals(other$jitterOtsTtpUuid))
            return false;
        Object this$jitterOtsUuid = this.getJitterOtsUuid();
        Object other$jitterOtsUuid = other.getJitterOtsUuid();
        if (this$jitterOtsUuid == null ? other$jitterOtsUuid != null : !this$jitterOtsUuid.equals(other$jitterOtsUuid))
            return false;
        Object this$preOtsTtpUuid = this.getPreOtsTtpUuid();
        Object other$preOtsTtpUuid = other.getPreOtsTtpUuid();
        if (this$preOtsTtpUuid == null ? other$preOtsTtpUuid != null : !this$preOtsTtpUuid.equals(other$preOtsTtpUuid))
            return false;
        Object this$preOtsUuid = this.getPreOtsUuid();
        Object other$preOtsUuid = other.getPreOtsUuid();
        if (this$preOtsUuid == null ? other$preOtsUuid != null : !this$preOtsUuid.equals(other$preOtsUuid))
            return false;
        Object this$resType = this.getResType();
        Object other$resType = other.getResType();
        if (this$resType == null ? other$resType != null : !this$resType.equals(other$resType)) return false;
        Object this$resUuid = this.getResUuid();
        Object other$resUuid = other.getResUuid();
        if (this$resUuid == null ? other$resUuid != null : !this$resUuid.equals(other$resUuid)) return false;
        Object this$jitterSymbol = this.getJitterSymbol();
        Object other$jitterSymbol = other.getJitterSymbol();
        if (this$jitterSymbol == null ? other$jitterSymbol != null : !this$jitterSymbol.equals(other$jitterSymbol))
            return false;
        Object this$otsList = this.getOtsList();
        Object other$otsList = other.getOtsList();
        if (this$otsList == null ? other$otsList != null : !this$otsList.equals(other$otsList)) return false;
        Object this$fiberUuids = this.getFiberUuids();
        Object other$fiberUuids = other.getFiberUuids();
        if (this$fiberUuids == null ? other$fiberUuids != null : !this$fiberUuids.equals(other$fiberUuids))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PortFiberInfo;
    }

    /**
     * Set hashes are the sum of their element hashes, so sets with the same members hash the same
     * regardless of internal order. Worked example: starting from 1, a null first field gives
     * 1*59+43 = 102.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $jitterOtsTtpUuid = this.getJitterOtsTtpUuid();
        result = result * PRIME + ($jitterOtsTtpUuid == null ? 43 : $jitterOtsTtpUuid.hashCode());
        Object $jitterOtsUuid = this.getJitterOtsUuid();
        result = result * PRIME + ($jitterOtsUuid == null ? 43 : $jitterOtsUuid.hashCode());
        Object $preOtsTtpUuid = this.getPreOtsTtpUuid();
        result = result * PRIME + ($preOtsTtpUuid == null ? 43 : $preOtsTtpUuid.hashCode());
        Object $preOtsUuid = this.getPreOtsUuid();
        result = result * PRIME + ($preOtsUuid == null ? 43 : $preOtsUuid.hashCode());
        Object $resType = this.getResType();
        result = result * PRIME + ($resType == null ? 43 : $resType.hashCode());
        Object $resUuid = this.getResUuid();
        result = result * PRIME + ($resUuid == null ? 43 : $resUuid.hashCode());
        Object $jitterSymbol = this.getJitterSymbol();
        result = result * PRIME + ($jitterSymbol == null ? 43 : $jitterSymbol.hashCode());
        Object $otsList = this.getOtsList();
        result = result * PRIME + ($otsList == null ? 43 : $otsList.hashCode());
        Object $fiberUuids = this.getFiberUuids();
        result = result * PRIME + ($fiberUuids == null ? 43 : $fiberUuids.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The sets print through their own toString, so element order in the text follows HashSet
        // iteration. Two equal objects may therefore print their sets in different orders.
        return "PortFiberInfo(jitterOtsTtpUuid=" + this.getJitterOtsTtpUuid() + ", jitterOtsUuid=" + this.getJitterOtsUuid() + ", preOtsTtpUuid=" + this.getPreOtsTtpUuid() + ", preOtsUuid=" + this.getPreOtsUuid() + ", resType=" + this.getResType() + ", resUuid=" + this.getResUuid() + ", jitterSymbol=" + this.getJitterSymbol() + ", otsList=" + this.getOtsList() + ", fiberUuids=" + this.getFiberUuids() + ")";
    }
}

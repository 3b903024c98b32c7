/*
 * Holds the location of one path as numeric ids plus a list of LegacyOTNLevelPath entries, and
 * maps them to JSON through Jackson. The annotated setters store each value as given. equals and
 * hashCode both cover all seven fields, so two instances with the same values compare equal and
 * hash alike, and toString prints the fields in the same order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Jackson drops unknown JSON keys instead of failing. A key that is absent leaves its field at the
 * default: 0 for the numbers and the empty list for oPathIDList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PathIndex {
    @Valid
    @JsonProperty("oneID")
    private int oneID;

    @Valid
    @JsonProperty("neID")
    private int neID;

    @Valid
    @JsonProperty("shelfID")
    private long shelfID;

    @Valid
    @JsonProperty("slotID")
    private int slotID;

    @Valid
    @JsonProperty("portID")
    private int portID;

    @Valid
    @JsonProperty("pathID")
    private long pathID;

    @Valid
    @JsonProperty("oPathIDList")
    private List<LegacyOTNLevelPath> oPathIDList = new ArrayList<>();

    public int getOneID() {
        return this.oneID;
    }

    public int getNeID() {
        return this.neID;
    }

    public long getShelfID() {
        return this.shelfID;
    }

    public int getSlotID() {
        return this.slotID;
    }

    public int getPortID() {
        return this.portID;
    }

    public long getPathID() {
        return this.pathID;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equality and
     * hash. Do not change the list while the instance is a key in a hash-based collection.
     */
    public List<LegacyOTNLevelPath> getOPathIDList() {
        return this.oPathIDList;
    }

    @JsonProperty("oneID")
    public void setOneID(int oneID) {
        this.oneID = oneID;
    }

    @JsonProperty("neID")
    public void setNeID(int neID) {
        this.neID = neID;
    }

    @JsonProperty("shelfID")
    public void setShelfID(long shelfID) {
        this.shelfID = shelfID;
    }

    @JsonProperty("slotID")
    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }

    @JsonProperty("portID")
    public void setPortID(int portID) {
        this.portID = portID;
    }

    @JsonProperty("pathID")
    public void setPathID(long pathID) {
        this.pathID = pathID;
    }

    @JsonProperty("oPathIDList")
    public void setOPathIDList(List<LegacyOTNLevelPath> oPathIDList) {
        this.oPathIDList = oPathIDList;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PathIndex)) {
            return false;
        }
        PathIndex other = (PathIndex) o;
        // The reverse canEqual check lets a subclass that narrows canEqual refuse to equal a plain
        // PathIndex, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getOneID() != other.getOneID()) {
            return false;
        }
        if (getNeID() != other.getNeID()) {
            return false;
        }
        if (getShelfID() != other.getShelfID()) {
            return false;
        }
        if (getSlotID() != other.getSlotID()) {
            return false;
        }
        if (getPortID() != other.getPortID()) {
            return false;
        }
        if (getPathID() != other.getPathID()) {
            return false;
        }
        Object this$OPathIDList = getOPathIDList();
        Object other$OPathIDList = other.getOPathIDList();
        return this$OPathIDList == null ? other$OPathIDList == null : this$OPathIDList.equals(other$OPathIDList);
    }

    protected boolean canEqual(Object other) {
        return other instanceof PathIndex;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + getOneID();
        result = result * PRIME + getNeID();
        long $shelfID = getShelfID();
        // A long is folded into an int by XOR-ing its high 32 bits into its low 32 bits and
        // keeping the low half. For example, shelfID 0x100000002 gives 1 ^ 0x100000002 =
        // 0x100000003, which casts to 3.
        result = result * PRIME + (int) ($shelfID >>> 32L ^ $shelfID);
        result = result * PRIME + getSlotID();
        result = result * PRIME + getPortID();
        long $pathID = getPathID();
        result = result * PRIME + (int) ($pathID >>> 32L ^ $pathID);
        Object $OPathIDList = getOPathIDList();
        result = result * PRIME + ($OPathIDList == null ? 43 : $OPathIDList.hashCode());
        return result;
    }

    public String toString() {
        return "PathIndex(oneID=" + getOneID() + ", neID=" + getNeID() + ", shelfID=" + getShelfID() + ", slotID=" + getSlotID() + ", portID=" + getPortID() + ", pathID=" + getPathID() + ", oPathIDList=" + getOPathIDList() + ")";
    }
}

package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * Without ignoreUnknown, any extra key in the incoming JSON would make deserialization throw.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SorFilePathRsp {
    @JsonProperty("sor_id")
    private String sorId;
    @JsonProperty("path")
    private String[] path;
    @JsonProperty("is_exist")
    private Boolean isExist;

    public String[] getPath() {
        // Returns a fresh copy, or null when no path was set. The String elements are shared,
        // which is harmless because strings cannot change.
        return null == this.path ? null : this.path.clone();
    }

    public void setPath(String[] path) {
        // Stores a copy so later changes to the caller's array do not reach this object; null is
        // kept as null.
        this.path = null == path ? null : path.clone();
    }

    public Boolean getExist() {
        return this.isExist;
    }

    public void setExist(Boolean exist) {
        this.isExist = exist;
    }

    public String getSorId() {
        return this.sorId;
    }

    /**
     * The explicit annotation makes Jackson pass sor_id through this setter even though setter
     * detection is off.
     */
    @JsonProperty("sor_id")
    public void setSorId(String sorId) {
        this.sorId = sorId;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SorFilePathRsp)) {
            return false;
        } else {
            SorFilePathRsp other = (SorFilePathRsp) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$sorId = this.getSorId();
                Object other$sorId = other.getSorId();
                if (this$sorId == null) {
                    if (other$sorId != null) {
                        return false;
                    }
                } else if (!this$sorId.equals(other$sorId)) {
                    return false;
                }

                // Arrays.deepEquals compares paths element by element, so {"a"} and a separate
                // {"a"} match, while null matches only null.
                if (!Arrays.deepEquals(this.getPath(), other.getPath())) {
                    return false;
                } else {
                    Object this$isExist = this.isExist;
                    Object other$isExist = other.isExist;
                    if (this$isExist == null) {
                        if (other$isExist != null) {
                            return false;
                        }
                    } else if (!this$isExist.equals(other$isExist)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SorFilePathRsp;
    }

    /**
     * Uses Arrays.deepHashCode for the path array so the hash follows deepEquals; a null array
     * contributes 0 while null sorId or isExist contribute 43.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sorId = this.getSorId();
        result = result * PRIME + ($sorId == null ? 43 : $sorId.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getPath());
        Object $isExist = this.isExist;
        result = result * PRIME + ($isExist == null ? 43 : $isExist.hashCode());
        return result;
    }

    public String toString() {
        return "SorFilePathRsp(sorId=" + this.getSorId() + ", path=" + Arrays.deepToString(this.getPath()) + ", isExist=" + this.isExist + ")";
    }
}

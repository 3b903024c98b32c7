/*
 * Holds six strings for one TTP entry: its resId, the oneResId and oneName pair, the neResId and
 * neName pair, and ttpName. equals, hashCode and toString cover all six in declaration order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

public class TtpInfo {
    /**
     * All six fields start null and change only through the setters, which store the given string
     * unchanged.
     */
    private String resId;

    private String oneResId;

    private String oneName;

    private String neResId;

    private String neName;

    private String ttpName;

    public String getResId() {
        return this.resId;
    }

    public String getOneResId() {
        return this.oneResId;
    }

    public String getOneName() {
        return this.oneName;
    }

    public String getNeResId() {
        return this.neResId;
    }

    public String getNeName() {
        return this.neName;
    }

    public String getTtpName() {
        return this.ttpName;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setOneResId(String oneResId) {
        this.oneResId = oneResId;
    }

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }

    public void setNeResId(String neResId) {
        this.neResId = neResId;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setTtpName(String ttpName) {
        this.ttpName = ttpName;
    }

    /**
     * Two instances match only when all six strings match, so entries with the same resId but
     * different names are unequal. Each comparison is case-sensitive String equality.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TtpInfo)) {
            return false;
        }
        TtpInfo other = (TtpInfo) o;
        // Calling canEqual on the other object keeps equals symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$resId = getResId();
        Object other$resId = other.getResId();
        if (this$resId == null) {
            if (other$resId != null) {
                return false;
            }
        } else if (!this$resId.equals(other$resId)) {
            return false;
        }
        Object this$oneResId = getOneResId();
        Object other$oneResId = other.getOneResId();
        if (this$oneResId == null) {
            if (other$oneResId != null) {
                return false;
            }
        } else if (!this$oneResId.equals(other$oneResId)) {
            return false;
        }
        Object this$oneName = getOneName();
        Object other$oneName = other.getOneName();
        if (this$oneName == null) {
            if (other$oneName != null) {
                return false;
            }
        } else if (!this$oneName.equals(other$oneName)) {
            return false;
        }
        Object this$neResId = getNeResId();
        Object other$neResId = other.getNeResId();
        if (this$neResId == null) {
            if (other$neResId != null) {
                return false;
            }
        } else if (!this$neResId.equals(other$neResId)) {
            return false;
        }
        Object this$neName = getNeName();
        Object other$neName = other.getNeName();
        if (this$neName == null) {
            if (other$neName != null) {
                return false;
            }
        } else if (!this$neName.equals(other$neName)) {
            return false;
        }
        Object this$ttpName = getTtpName();
        Object other$ttpName = other.getTtpName();
        // Returns the last field's result directly: true only if both ttpName values are null or
        // equal.
        return this$ttpName == null ? other$ttpName == null : this$ttpName.equals(other$ttpName);
    }

    protected boolean canEqual(Object other) {
        return other instanceof TtpInfo;
    }

    /**
     * Covers the same fields as equals, folding each one in as result*59 plus its hash, or 43 for
     * null. With all fields null the steps give 102, 6061, 357642, 21100921 and 1244954382, and
     * the sixth multiplication wraps past the int range.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $resId = getResId();
        result = result * 59 + (($resId == null) ? 43 : $resId.hashCode());
        Object $oneResId = getOneResId();
        result = result * 59 + (($oneResId == null) ? 43 : $oneResId.hashCode());
        Object $oneName = getOneName();
        result = result * 59 + (($oneName == null) ? 43 : $oneName.hashCode());
        Object $neResId = getNeResId();
        result = result * 59 + (($neResId == null) ? 43 : $neResId.hashCode());
        Object $neName = getNeName();
        result = result * 59 + (($neName == null) ? 43 : $neName.hashCode());
        Object $ttpName = getTtpName();
        result = result * 59 + (($ttpName == null) ? 43 : $ttpName.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null.
     */
    public String toString() {
        return "TtpInfo(resId=" + getResId() + ", oneResId=" + getOneResId() + ", oneName=" + getOneName() + ", neResId=" + getNeResId() + ", neName=" + getNeName() + ", ttpName=" + getTtpName() + ")";
    }
}

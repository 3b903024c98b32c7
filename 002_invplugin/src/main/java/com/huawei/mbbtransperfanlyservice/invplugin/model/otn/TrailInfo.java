/*
 * Describes one trail by its identifiers and type and by four String-to-String maps for the work
 * and protect lines. It also holds the per-line resource lists of OtsTtpInfo groups, the full-path
 * resource list, and two sets of entity names along that path. The class only holds values: each
 * setter stores the reference it receives and each getter returns it, so callers share and can
 * change the same collections. equals and hashCode span all fifteen fields and compare nested
 * collections by their own contracts. Both are therefore costly and change with any later edit to
 * those collections.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 光链路信息
 */
public class TrailInfo {

    // 路由id
    private String fdn;

    // 路由instanceId
    private String resInsId;

    // 路由resId
    private String resId;

    // 主用工作通道
    private Map<String, String> posWorkLine;

    // 备用工作通道
    private Map<String, String> oppWorkLine;

    // 主用保护通道
    private Map<String, String> posProtLine;

    // 备用保护通道
    private Map<String, String> oppProtLine;

    // 主用工作通道资源信息
    private List<List<OtsTtpInfo>> posWorkLineTtpList;

    // 备用工作通道资源信息
    private List<List<OtsTtpInfo>> oppWorkLineTtpList;

    // 主用保护通道资源信息
    private List<List<OtsTtpInfo>> posProtLineTtpList;

    // 备用保护通道资源信息
    private List<List<OtsTtpInfo>> oppProtLineTtpList;

    // 路由完整路径资源信息
    private List<List<OtsTtpInfo>> lines;

    // 路由完整路径ots实体集合
    private Set<String> otsSet;

    // 路由完整路径oms实体集合
    private Set<String> omsSet;

    // 路由类型
    private String type;

    /**
     * No field has an initializer, so every field starts null and each getter may return null
     * until its setter runs.
     */
    public String getFdn() {
        return this.fdn;
    }

    public String getResInsId() {
        return this.resInsId;
    }

    public String getResId() {
        return this.resId;
    }

    /**
     * The four line maps are returned as the stored objects, so entries put through them change
     * this trail's equality and hash.
     */
    public Map<String, String> getPosWorkLine() {
        return this.posWorkLine;
    }

    public Map<String, String> getOppWorkLine() {
        return this.oppWorkLine;
    }

    public Map<String, String> getPosProtLine() {
        return this.posProtLine;
    }

    public Map<String, String> getOppProtLine() {
        return this.oppProtLine;
    }

    /**
     * Each TTP list is a list of groups. Both the outer order and the order inside each group
     * count for equals, since both levels are Lists.
     */
    public List<List<OtsTtpInfo>> getPosWorkLineTtpList() {
        return this.posWorkLineTtpList;
    }

    public List<List<OtsTtpInfo>> getOppWorkLineTtpList() {
        return this.oppWorkLineTtpList;
    }

    public List<List<OtsTtpInfo>> getPosProtLineTtpList() {
        return this.posProtLineTtpList;
    }

    public List<List<OtsTtpInfo>> getOppProtLineTtpList() {
        return this.oppProtLineTtpList;
    }

    /**
     * No method here derives lines from the four per-line lists or the reverse, so setting one
     * leaves the others untouched.
     */
    public List<List<OtsTtpInfo>> getLines() {
        return this.lines;
    }

    /**
     * Sets compare by membership only, so otsSet and omsSet equality ignores iteration order,
     * unlike the list fields.
     */
    public Set<String> getOtsSet() {
        return this.otsSet;
    }

    public Set<String> getOmsSet() {
        return this.omsSet;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Setters neither validate nor copy. Passing null clears a field, and equals and hashCode
     * accept null in every field.
     */
    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * The map passed in is kept as is, so the caller and this object share it afterwards.
     */
    public void setPosWorkLine(Map<String, String> posWorkLine) {
        this.posWorkLine = posWorkLine;
    }

    public void setOppWorkLine(Map<String, String> oppWorkLine) {
        this.oppWorkLine = oppWorkLine;
    }

    public void setPosProtLine(Map<String, String> posProtLine) {
        this.posProtLine = posProtLine;
    }

    public void setOppProtLine(Map<String, String> oppProtLine) {
        this.oppProtLine = oppProtLine;
    }

    public void setPosWorkLineTtpList(List<List<OtsTtpInfo>> posWorkLineTtpList) {
        this.posWorkLineTtpList = posWorkLineTtpList;
    }

    public void setOppWorkLineTtpList(List<List<OtsTtpInfo>> oppWorkLineTtpList) {
        this.oppWorkLineTtpList = oppWorkLineTtpList;
    }

    public void setPosProtLineTtpList(List<List<OtsTtpInfo>> posProtLineTtpList) {
        this.posProtLineTtpList = posProtLineTtpList;
    }

    public void setOppProtLineTtpList(List<List<OtsTtpInfo>> oppProtLineTtpList) {
        this.oppProtLineTtpList = oppProtLineTtpList;
    }

    public void setLines(List<List<OtsTtpInfo>> lines) {
        this.lines = lines;
    }

    public void setOtsSet(Set<String> otsSet) {
        this.otsSet = otsSet;
    }

    public void setOmsSet(Set<String> omsSet) {
        this.omsSet = omsSet;
    }

    /**
     * type is any String; nothing in this class restricts its values.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields are compared in declaration order and the method returns at the first difference. The
     * identifier strings are therefore checked before the nested collection comparisons.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TrailInfo)) {
            return false;
        }
        TrailInfo other = (TrailInfo) o;
        // This reverse check lets a subclass that narrows canEqual refuse equality with a plain
        // TrailInfo, keeping the relation symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Every field uses the same null-safe pattern: both null matches, one null fails, and
        // otherwise the field's own equals decides.
        Object this$fdn = getFdn();
        Object other$fdn = other.getFdn();
        if (this$fdn == null) {
            if (other$fdn != null) {
                return false;
            }
        } else if (!this$fdn.equals(other$fdn)) {
            return false;
        }
        Object this$resInsId = getResInsId();
        Object other$resInsId = other.getResInsId();
        if (this$resInsId == null) {
            if (other$resInsId != null) {
                return false;
            }
        } else if (!this$resInsId.equals(other$resInsId)) {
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
        Object this$posWorkLine = getPosWorkLine();
        Object other$posWorkLine = other.getPosWorkLine();
        if (this$posWorkLine == null) {
            if (other$posWorkLine != null) {
                return false;
            }
        } else if (!this$posWorkLine.equals(other$posWorkLine)) {
            return false;
        }
        Object this$oppWorkLine = getOppWorkLine();
        Object other$oppWorkLine = other.getOppWorkLine();
        if (this$oppWorkLine == null) {
            if (other$oppWorkLine != null) {
                return false;
            }
        } else if (!this$oppWorkLine.equals(other$oppWorkLine)) {
            return false;
        }
        Object this$posProtLine = getPosProtLine();
        Object other$posProtLine = other.getPosProtLine();
        if (this$posProtLine == null) {
            if (other$posProtLine != null) {
                return false;
            }
        } else if (!this$posProtLine.equals(other$posProtLine)) {
            return false;
        }
        Object this$oppProtLine = getOppProtLine();
        Object other$oppProtLine = other.getOppProtLine();
        if (this$oppProtLine == null) {
            if (other$oppProtLine != null) {
                return false;
            }
        } else if (!this$oppProtLine.equals(other$oppProtLine)) {
            return false;
        }
        // Comparing the nested TTP lists walks every OtsTtpInfo and relies on that class's equals.
        // If that falls back to identity, two trails built separately will not match.
        Object this$posWorkLineTtpList = getPosWorkLineTtpList();
        Object other$posWorkLineTtpList = other.getPosWorkLineTtpList();
        if (this$posWorkLineTtpList == null) {
            if (other$posWorkLineTtpList != null) {
                return false;
            }
        } else if (!this$posWorkLineTtpList.equals(other$posWorkLineTtpList)) {
            return false;
        }
        Object this$oppWorkLineTtpList = getOppWorkLineTtpList();
        Object other$oppWorkLineTtpList = other.getOppWorkLineTtpList();
        if (this$oppWorkLineTtpList == null) {
            if (other$oppWorkLineTtpList != null) {
                return false;
            }
        } else if (!this$oppWorkLineTtpList.equals(other$oppWorkLineTtpList)) {
            return false;
        }
        Object this$posProtLineTtpList = getPosProtLineTtpList();
        Object other$posProtLineTtpList = other.getPosProtLineTtpList();
        if (this$posProtLineTtpList == null) {
            if (other$posProtLineTtpList != null) {
                return false;
            }
        } else if (!this$posProtLineTtpList.equals(other$posProtLineTtpList)) {
            return false;
        }
        Object this$oppProtLineTtpList = getOppProtLineTtpList();
        Object other$oppProtLineTtpList = other.getOppProtLineTtpList();
        if (this$oppProtLineTtpList == null) {
            if (other$oppProtLineTtpList != null) {
                return false;
            }
        } else if (!this$oppProtLineTtpList.equals(other$oppProtLineTtpList)) {
            return false;
        }
        Object this$lines = getLines();
        Object other$lines = other.getLines();
        if (this$lines == null) {
            if (other$lines != null) {
                return false;
            }
        } else if (!this$lines.equals(other$lines)) {
            return false;
        }
        Object this$otsSet = getOtsSet();
        Object other$otsSet = other.getOtsSet();
        if (this$otsSet == null) {
            if (other$otsSet != null) {
                return false;
            }
        } else if (!this$otsSet.equals(other$otsSet)) {
            return false;
        }
        Object this$omsSet = getOmsSet();
        Object other$omsSet = other.getOmsSet();
        if (this$omsSet == null) {
            if (other$omsSet != null) {
                return false;
            }
        } else if (!this$omsSet.equals(other$omsSet)) {
            return false;
        }
        Object this$type = getType();
        Object other$type = other.getType();
        // The last field is returned through the same null-safe test directly, instead of through
        // a separate if.
        return this$type == null ? other$type == null : this$type.equals(other$type);
    }

    protected boolean canEqual(Object other) {
        return other instanceof TrailInfo;
    }

    /**
     * Multiplies the running value by 59 and adds each field's hash, with 43 standing in for null,
     * over the same fifteen fields that equals checks, so equal trails hash alike. With every
     * field null the first steps give 1*59+43=102 and 102*59+43=6061. This continues for all
     * fifteen fields, and int overflow wraps silently.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $fdn = getFdn();
        result = result * 59 + (($fdn == null) ? 43 : $fdn.hashCode());
        Object $resInsId = getResInsId();
        result = result * 59 + (($resInsId == null) ? 43 : $resInsId.hashCode());
        Object $resId = getResId();
        result = result * 59 + (($resId == null) ? 43 : $resId.hashCode());
        Object $posWorkLine = getPosWorkLine();
        result = result * 59 + (($posWorkLine == null) ? 43 : $posWorkLine.hashCode());
        Object $oppWorkLine = getOppWorkLine();
        result = result * 59 + (($oppWorkLine == null) ? 43 : $oppWorkLine.hashCode());
        Object $posProtLine = getPosProtLine();
        result = result * 59 + (($posProtLine == null) ? 43 : $posProtLine.hashCode());
        Object $oppProtLine = getOppProtLine();
        result = result * 59 + (($oppProtLine == null) ? 43 : $oppProtLine.hashCode());
        Object $posWorkLineTtpList = getPosWorkLineTtpList();
        result = result * 59 + (($posWorkLineTtpList == null) ? 43 : $posWorkLineTtpList.hashCode());
        Object $oppWorkLineTtpList = getOppWorkLineTtpList();
        result = result * 59 + (($oppWorkLineTtpList == null) ? 43 : $oppWorkLineTtpList.hashCode());
        Object $posProtLineTtpList = getPosProtLineTtpList();
        result = result * 59 + (($posProtLineTtpList == null) ? 43 : $posProtLineTtpList.hashCode());
        Object $oppProtLineTtpList = getOppProtLineTtpList();
        result = result * 59 + (($oppProtLineTtpList == null) ? 43 : $oppProtLineTtpList.hashCode());
        Object $lines = getLines();
        // Hashing lines and the TTP lists visits every nested OtsTtpInfo, so the cost grows with
        // path length and the value changes whenever any of them changes.
        result = result * 59 + (($lines == null) ? 43 : $lines.hashCode());
        Object $otsSet = getOtsSet();
        result = result * 59 + (($otsSet == null) ? 43 : $otsSet.hashCode());
        Object $omsSet = getOmsSet();
        result = result * 59 + (($omsSet == null) ? 43 : $omsSet.hashCode());
        Object $type = getType();
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        return result;
    }

    /**
     * Prints every field, including all nested lists and sets, so output for a long trail can be
     * very large. Null fields appear as the text null.
     */
    public String toString() {
        return "TrailInfo(fdn=" + getFdn() + ", resInsId=" + getResInsId() + ", resId=" + getResId() + ", posWorkLine=" + getPosWorkLine() + ", oppWorkLine=" + getOppWorkLine() + ", posProtLine=" + getPosProtLine() + ", oppProtLine=" + getOppProtLine() + ", posWorkLineTtpList=" + getPosWorkLineTtpList() + ", oppWorkLineTtpList=" + getOppWorkLineTtpList() + ", posProtLineTtpList=" + getPosProtLineTtpList() + ", oppProtLineTtpList=" + getOppProtLineTtpList() + ", lines=" + getLines() + ", otsSet=" + getOtsSet() + ", omsSet=" + getOmsSet() + ", type=" + getType() + ")";
    }
}

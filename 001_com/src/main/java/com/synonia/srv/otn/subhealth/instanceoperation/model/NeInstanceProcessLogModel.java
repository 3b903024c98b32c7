/*
 * Mutable record of one NE's latest processing state: its uuid, paired result, detail and
 * enable-status values for ots and och, the latest operation with its time, a showTips flag and an
 * enableErrorCode. Every field is a wrapper type or String, so any of them may be null, and the
 * setters store values without checks. equals and hashCode read all eleven fields through their
 * getters in the same order, so two objects that compare equal always share a hash code. canEqual
 * lets a subclass refuse equality with this class.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

public class NeInstanceProcessLogModel {

    private String neUuid;

    private Integer otsOperateResult;

    private String otsDetail;

    private Integer otsEnableStatus;

    private Integer ochOperateResult;

    private String ochDetail;

    private Integer ochEnableStatus;

    private String latestOperation;

    private Long latestOperateTime;

    private Boolean showTips;

    private Integer enableErrorCode;

    public String getNeUuid() {
        return neUuid;
    }

    public Integer getOtsOperateResult() {
        return otsOperateResult;
    }

    public String getOtsDetail() {
        return otsDetail;
    }

    public Integer getOtsEnableStatus() {
        return otsEnableStatus;
    }

    public Integer getOchOperateResult() {
        return ochOperateResult;
    }

    public String getOchDetail() {
        return ochDetail;
    }

    public Integer getOchEnableStatus() {
        return ochEnableStatus;
    }

    public String getLatestOperation() {
        return latestOperation;
    }

    public Long getLatestOperateTime() {
        return latestOperateTime;
    }

    public Boolean getShowTips() {
        return showTips;
    }

    public Integer getEnableErrorCode() {
        return enableErrorCode;
    }

    /**
     * Setters assign without any check, so null is accepted for every field.
     */
    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    public void setOtsOperateResult(Integer otsOperateResult) {
        this.otsOperateResult = otsOperateResult;
    }

    public void setOtsDetail(String otsDetail) {
        this.otsDetail = otsDetail;
    }

    public void setOtsEnableStatus(Integer otsEnableStatus) {
        this.otsEnableStatus = otsEnableStatus;
    }

    public void setOchOperateResult(Integer ochOperateResult) {
        this.ochOperateResult = ochOperateResult;
    }

    public void setOchDetail(String ochDetail) {
        this.ochDetail = ochDetail;
    }

    public void setOchEnableStatus(Integer ochEnableStatus) {
        this.ochEnableStatus = ochEnableStatus;
    }

    public void setLatestOperation(String latestOperation) {
        this.latestOperation = latestOperation;
    }

    public void setLatestOperateTime(Long latestOperateTime) {
        this.latestOperateTime = latestOperateTime;
    }

    public void setShowTips(Boolean showTips) {
        this.showTips = showTips;
    }

    public void setEnableErrorCode(Integer enableErrorCode) {
        this.enableErrorCode = enableErrorCode;
    }

    /**
     * Value equality over all eleven fields, where null counts as a value of its own: a field that
     * is null on one side and set on the other makes the objects unequal.
     */
    @Override
    public boolean equals(Object o) {
        // Identical references are equal without reading any field.
        if (o == this) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof NeInstanceProcessLogModel)) {
            return false;
        }

        NeInstanceProcessLogModel other = (NeInstanceProcessLogModel) o;
        // The other object is asked as well, so a subclass that overrides canEqual keeps equality
        // symmetric with instances of this class.
        if (!other.canEqual((Object) this)) {
            return false;
        }

        Object this$neUuid = getNeUuid();
        Object other$neUuid = other.getNeUuid();
        // Null-safe check: both null counts as a match, exactly one null is a mismatch, and
        // otherwise String.equals decides.
        if (this$neUuid == null ? other$neUuid != null : ! this$neUuid.equals(other$neUuid)) {
            return false;
        }

        Object this$otsOperateResult = getOtsOperateResult();
        Object other$otsOperateResult = other.getOtsOperateResult();
        if (this$otsOperateResult == null ? other$otsOperateResult != null
            : ! this$otsOperateResult.equals(other$otsOperateResult)) {
            return false;
        }

        Object this$otsDetail = getOtsDetail();
        Object other$otsDetail = other.getOtsDetail();
        if (this$otsDetail == null ? other$otsDetail != null : ! this$otsDetail.equals(other$otsDetail)) {
            return false;
        }

        Object this$otsEnableStatus = getOtsEnableStatus();
        Object other$otsEnableStatus = other.getOtsEnableStatus();
        if (this$otsEnableStatus == null ? other$otsEnableStatus != null
            : ! this$otsEnableStatus.equals(other$otsEnableStatus)) {
            return false;
        }

        Object this$ochOperateResult = getOchOperateResult();
        Object other$ochOperateResult = other.getOchOperateResult();
        if (this$ochOperateResult == null ? other$ochOperateResult != null
            : ! this$ochOperateResult.equals(other$ochOperateResult)) {
            return false;
        }

        Object this$ochDetail = getOchDetail();
        Object other$ochDetail = other.getOchDetail();
        if (this$ochDetail == null ? other$ochDetail != null : ! this$ochDetail.equals(other$ochDetail)) {
            return false;
        }

        Object this$ochEnableStatus = getOchEnableStatus();
        Object other$ochEnableStatus = other.getOchEnableStatus();
        if (this$ochEnableStatus == null ? other$ochEnableStatus != null
            : ! this$ochEnableStatus.equals(other$ochEnableStatus)) {
            return false;
        }

        Object this$latestOperation = getLatestOperation();
        Object other$latestOperation = other.getLatestOperation();
        if (this$latestOperation == null ? other$latestOperation != null
            : ! this$latestOperation.equals(other$latestOperation)) {
            return false;
        }

        Object this$latestOperateTime = getLatestOperateTime();
        Object other$latestOperateTime = other.getLatestOperateTime();
        // Long.equals compares numeric values, so two separately boxed times with the same value
        // match even where == on the references would not.
        if (this$latestOperateTime == null ? other$latestOperateTime != null
            : ! this$latestOperateTime.equals(other$latestOperateTime)) {
            return false;
        }

        Object this$showTips = getShowTips();
        Object other$showTips = other.getShowTips();
        // A null Boolean and Boolean.FALSE differ here, so an unset flag does not match an
        // explicit false.
        if (this$showTips == null ? other$showTips != null : ! this$showTips.equals(other$showTips)) {
            return false;
        }

        Object this$enableErrorCode = getEnableErrorCode();
        Object other$enableErrorCode = other.getEnableErrorCode();
        if (this$enableErrorCode == null ? other$enableErrorCode != null
            : ! this$enableErrorCode.equals(other$enableErrorCode)) {
            return false;
        }
        // Reached only after all eleven fields matched.
        return true;
    }

    /**
     * True for this class and any subclass; a subclass may override it to narrow which objects can
     * match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NeInstanceProcessLogModel;
    }

    /**
     * Folds each field into the result as result * 59 + fieldHash, using 43 for null, in the same
     * field order that equals uses.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;

        Object $neUuid = getNeUuid();
        // Example: with neUuid null the result becomes 1 * 59 + 43 = 102; if otsOperateResult is
        // then 1, Integer.hashCode gives 1 and the next step yields 102 * 59 + 1 = 6019.
        result = result * PRIME + ($neUuid == null ? 43 : $neUuid.hashCode());

        Object $otsOperateResult = getOtsOperateResult();
        result = result * PRIME + ($otsOperateResult == null ? 43 : $otsOperateResult.hashCode());

        Object $otsDetail = getOtsDetail();
        result = result * PRIME + ($otsDetail == null ? 43 : $otsDetail.hashCode());

        Object $otsEnableStatus = getOtsEnableStatus();
        // An Integer field holding 43 adds the same term as null; such objects still differ under
        // equals, and only their hashes coincide.
        result = result * PRIME + ($otsEnableStatus == null ? 43 : $otsEnableStatus.hashCode());

        Object $ochOperateResult = getOchOperateResult();
        result = result * PRIME + ($ochOperateResult == null ? 43 : $ochOperateResult.hashCode());

        Object $ochDetail = getOchDetail();
        result = result * PRIME + ($ochDetail == null ? 43 : $ochDetail.hashCode());

        Object $ochEnableStatus = getOchEnableStatus();
        result = result * PRIME + ($ochEnableStatus == null ? 43 : $ochEnableStatus.hashCode());

        Object $latestOperation = getLatestOperation();
        result = result * PRIME + ($latestOperation == null ? 43 : $latestOperation.hashCode());

        Object $latestOperateTime = getLatestOperateTime();
        result = result * PRIME + ($latestOperateTime == null ? 43 : $latestOperateTime.hashCode());

        Object $showTips = getShowTips();
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237, so each of the three states of
        // showTips adds a different term.
        result = result * PRIME + ($showTips == null ? 43 : $showTips.hashCode());

        Object $enableErrorCode = getEnableErrorCode();
        result = result * PRIME + ($enableErrorCode == null ? 43 : $enableErrorCode.hashCode());
        // Int arithmetic wraps silently on overflow after a few fields; the result stays
        // deterministic for the same field values.
        return result;
    }

    /**
     * Joins each field through its getter; unset fields print as the text null, for example
     * neUuid=null.
     */
    @Override
    public String toString() {
        return "NeInstanceProcessLogModel(neUuid=" + getNeUuid()
            + ", otsOperateResult=" + getOtsOperateResult()
            + ", otsDetail=" + getOtsDetail()
            + ", otsEnableStatus=" + getOtsEnableStatus()
            + ", ochOperateResult=" + getOchOperateResult()
            + ", ochDetail=" + getOchDetail()
            + ", ochEnableStatus=" + getOchEnableStatus()
            + ", latestOperation=" + getLatestOperation()
            + ", latestOperateTime=" + getLatestOperateTime()
            + ", showTips=" + getShowTips()
            + ", enableErrorCode=" + getEnableErrorCode() + ")";
    }
}

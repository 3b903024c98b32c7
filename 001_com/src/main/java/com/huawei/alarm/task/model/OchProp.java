/*
 * Mutable bean for one record of resource properties: identifiers, source and sink, occurrence
 * time, integer status codes, error-rate text, a BigDecimal threshold, an average power value,
 * direction and a TCA flag. It is filled from JSON, with Jackson ignoring unknown keys and
 * fastjson binding the flag under the key isTCA, or through its setters. The equals, hashCode and
 * toString methods all read the same 17 fields through the getters, so equality and hashing stay
 * consistent. Nothing is checked on input, so every boxed field may be null.
 */
package com.huawei.alarm.task.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * Jackson drops any JSON key that has no matching property instead of throwing, so extra or
 * misspelled keys in a payload are lost silently rather than reported.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OchProp {

    private String uuid;
    /**
     * 资源名称
     */
    private String showName;

    // 资源ID
    private String dsrcResID;

    private String moc;

    // 源设备
    private String source;

    //目的设备
    private String sink;

    // 发生时间
    private Long occurTime;
    // 健康状态
    private Integer healthStatus;
    // 是否告警
    private Integer alarmStatus;
    // 预测告警时间
    private Integer warningTime;
    // 告警概率
    private Integer predictionProbability;

    // 误码率（前）
    private String secondBeforeBer;
    // 误码率（后）
    private String secondBerAfter;
    // 门限值
    private BigDecimal threshold;
    //光功率秒级平均值
    private String powerSecondLevelAverage;
    //方向
    private String direction;
    //是否TCA
    @JSONField(name = "isTCA")
    private boolean isTCA;

    public String getUuid() {
        return uuid;
    }

    public String getShowName() {
        return showName;
    }

    public String getDsrcResID() {
        return dsrcResID;
    }

    public String getMoc() {
        return moc;
    }

    public String getSource() {
        return source;
    }

    public String getSink() {
        return sink;
    }

    public Long getOccurTime() {
        return occurTime;
    }

    public Integer getHealthStatus() {
        return healthStatus;
    }

    public Integer getAlarmStatus() {
        return alarmStatus;
    }

    public Integer getWarningTime() {
        return warningTime;
    }

    public Integer getPredictionProbability() {
        return predictionProbability;
    }

    public String getSecondBeforeBer() {
        return secondBeforeBer;
    }

    public String getSecondBerAfter() {
        return secondBerAfter;
    }

    public BigDecimal getThreshold() {
        return threshold;
    }

    public String getPowerSecondLevelAverage() {
        return powerSecondLevelAverage;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * The flag is a primitive boolean, so a payload without it gives false rather than null,
     * unlike the boxed Integer status fields. Fastjson binds it through the field annotation to
     * the key isTCA, while Jackson takes its property name from this getter and setter pair
     * instead.
     */
    public boolean isTCA() {
        return isTCA;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setDsrcResID(String dsrcResID) {
        this.dsrcResID = dsrcResID;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSink(String sink) {
        this.sink = sink;
    }

    public void setOccurTime(Long occurTime) {
        this.occurTime = occurTime;
    }

    public void setHealthStatus(Integer healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setAlarmStatus(Integer alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setWarningTime(Integer warningTime) {
        this.warningTime = warningTime;
    }

    public void setPredictionProbability(Integer predictionProbability) {
        this.predictionProbability = predictionProbability;
    }

    public void setSecondBeforeBer(String secondBeforeBer) {
        this.secondBeforeBer = secondBeforeBer;
    }

    public void setSecondBerAfter(String secondBerAfter) {
        this.secondBerAfter = secondBerAfter;
    }

    public void setThreshold(BigDecimal threshold) {
        this.threshold = threshold;
    }

    public void setPowerSecondLevelAverage(String powerSecondLevelAverage) {
        this.powerSecondLevelAverage = powerSecondLevelAverage;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setTCA(boolean isTCA) {
        this.isTCA = isTCA;
    }

    /**
     * Each object field is compared null-safely: two nulls match and a single null fails. The
     * method returns at the first mismatch, so the order of checks affects only speed, not the
     * result.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OchProp)) return false;
        OchProp other = (OchProp) o;
        // The other object is asked whether it accepts this one, which keeps equals symmetric if a
        // subclass overrides canEqual to narrow equality. Without this check, a subclass instance
        // could equal a base instance in one direction but not the other.
        if (!other.canEqual((Object) this)) return false;
        Object this$uuid = this.getUuid();
        Object other$uuid = other.getUuid();
        if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) return false;
        Object this$showName = this.getShowName();
        Object other$showName = other.getShowName();
        if (this$showName == null ? other$showName != null : !this$showName.equals(other$showName)) return false;
        Object this$dsrcResID = this.getDsrcResID();
        Object other$dsrcResID = other.getDsrcResID();
        if (this$dsrcResID == null ? other$dsrcResID != null : !this$dsrcResID.equals(other$dsrcResID)) return false;
        Object this$moc = this.getMoc();
        Object other$moc = other.getMoc();
        if (this$moc == null ? other$moc != null : !this$moc.equals(other$moc)) return false;
        Object this$source = this.getSource();
        Object other$source = other.getSource();
        if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
        Object this$sink = this.getSink();
        Object other$sink = other.getSink();
        if (this$sink == null ? other$sink != null : !this$sink.equals(other$sink)) return false;
        Object this$occurTime = this.getOccurTime();
        Object other$occurTime = other.getOccurTime();
        if (this$occurTime == null ? other$occurTime != null : !this$occurTime.equals(other$occurTime)) return false;
        Object this$healthStatus = this.getHealthStatus();
        Object other$healthStatus = other.getHealthStatus();
        if (this$healthStatus == null ? other$healthStatus != null : !this$healthStatus.equals(other$healthStatus))
            return false;
        Object this$alarmStatus = this.getAlarmStatus();
        Object other$alarmStatus = other.getAlarmStatus();
        if (this$alarmStatus == null ? other$alarmStatus != null : !this$alarmStatus.equals(other$alarmStatus))
            return false;
        Object this$warningTime = this.getWarningTime();
        Object other$warningTime = other.getWarningTime();
        if (this$warningTime == null ? other$warningTime != null : !this$warningTime.equals(other$warningTime))
            return false;
        Object this$predictionProbability = this.getPredictionProbability();
        Object other$predictionProbability = other.getPredictionProbability();
        if (this$predictionProbability == null ? other$predictionProbability != null : !this$predictionProbability.equals(other$predictionProbability))
            return false;
        Object this$secondBeforeBer = this.getSecondBeforeBer();
        Object other$secondBeforeBer = other.getSecondBeforeBer();
        if (this$secondBeforeBer == null ? other$secondBeforeBer != null : !this$secondBeforeBer.equals(other$secondBeforeBer))
            return false;
        Object this$secondBerAfter = this.getSecondBerAfter();
        Object other$secondBerAfter = other.getSecondBerAfter();
        if (this$secondBerAfter == null ? other$secondBerAfter != null : !this$secondBerAfter.equals(other$secondBerAfter))
            return false;
        Object this$threshold = this.getThreshold();
        Object other$threshold = other.getThreshold();
        // BigDecimal.equals also compares scale, so a threshold of 1.0 is not equal to 1.00 here
        // even though the values match numerically. BigDecimal.hashCode is scale-sensitive too, so
        // equals and hashCode still agree.
        if (this$threshold == null ? other$threshold != null : !this$threshold.equals(other$threshold)) return false;
        Object this$powerSecondLevelAverage = this.getPowerSecondLevelAverage();
        Object other$powerSecondLevelAverage = other.getPowerSecondLevelAverage();
        if (this$powerSecondLevelAverage == null ? other$powerSecondLevelAverage != null : !this$powerSecondLevelAverage.equals(other$powerSecondLevelAverage))
            return false;
        Object this$direction = this.getDirection();
        Object other$direction = other.getDirection();
        if (this$direction == null ? other$direction != null : !this$direction.equals(other$direction)) return false;
        // The flag is primitive, so it is compared with != and needs no null check. This is the
        // last field checked.
        if (this.isTCA() != other.isTCA()) return false;
        return true;
    }

    /**
     * This returns true for any OchProp, including subclasses. Equals calls it on the other
     * object, not on this one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OchProp;
    }

    /**
     * The same fields as equals are folded in the same order, so equal objects always get equal
     * hashes. Each step multiplies the running value by 59 and adds the field's hash, or 43 for
     * null. Int overflow wraps without error, so large intermediate values are expected.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $uuid = this.getUuid();
        // Worked example: with uuid null, this step gives 1*59+43 = 102. If showName is also null,
        // the next step gives 102*59+43 = 6061.
        result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
        Object $showName = this.getShowName();
        result = result * PRIME + ($showName == null ? 43 : $showName.hashCode());
        Object $dsrcResID = this.getDsrcResID();
        result = result * PRIME + ($dsrcResID == null ? 43 : $dsrcResID.hashCode());
        Object $moc = this.getMoc();
        result = result * PRIME + ($moc == null ? 43 : $moc.hashCode());
        Object $source = this.getSource();
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        Object $sink = this.getSink();
        result = result * PRIME + ($sink == null ? 43 : $sink.hashCode());
        Object $occurTime = this.getOccurTime();
        result = result * PRIME + ($occurTime == null ? 43 : $occurTime.hashCode());
        Object $healthStatus = this.getHealthStatus();
        result = result * PRIME + ($healthStatus == null ? 43 : $healthStatus.hashCode());
        Object $alarmStatus = this.getAlarmStatus();
        result = result * PRIME + ($alarmStatus == null ? 43 : $alarmStatus.hashCode());
        Object $warningTime = this.getWarningTime();
        result = result * PRIME + ($warningTime == null ? 43 : $warningTime.hashCode());
        Object $predictionProbability = this.getPredictionProbability();
        result = result * PRIME + ($predictionProbability == null ? 43 : $predictionProbability.hashCode());
        Object $secondBeforeBer = this.getSecondBeforeBer();
        result = result * PRIME + ($secondBeforeBer == null ? 43 : $secondBeforeBer.hashCode());
        Object $secondBerAfter = this.getSecondBerAfter();
        result = result * PRIME + ($secondBerAfter == null ? 43 : $secondBerAfter.hashCode());
        Object $threshold = this.getThreshold();
        result = result * PRIME + ($threshold == null ? 43 : $threshold.hashCode());
        Object $powerSecondLevelAverage = this.getPowerSecondLevelAverage();
        result = result * PRIME + ($powerSecondLevelAverage == null ? 43 : $powerSecondLevelAverage.hashCode());
        Object $direction = this.getDirection();
        result = result * PRIME + ($direction == null ? 43 : $direction.hashCode());
        // The flag adds 79 when true and 97 when false, so two objects differing only in isTCA get
        // different final hashes.
        result = result * PRIME + (this.isTCA() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and BigDecimal prints through its own toString, so a
        // scale such as 1.00 shows as written. The output lists all 17 fields and is not in JSON
        // form.
        return "OchProp(uuid=" + this.getUuid() + ", showName=" + this.getShowName() + ", dsrcResID=" + this.getDsrcResID() + ", moc=" + this.getMoc() + ", source=" + this.getSource() + ", sink=" + this.getSink() + ", occurTime=" + this.getOccurTime() + ", healthStatus=" + this.getHealthStatus() + ", alarmStatus=" + this.getAlarmStatus() + ", warningTime=" + this.getWarningTime() + ", predictionProbability=" + this.getPredictionProbability() + ", secondBeforeBer=" + this.getSecondBeforeBer() + ", secondBerAfter=" + this.getSecondBerAfter() + ", threshold=" + this.getThreshold() + ", powerSecondLevelAverage=" + this.getPowerSecondLevelAverage() + ", direction=" + this.getDirection() + ", isTCA=" + this.isTCA() + ")";
    }
}

/*
 * Jackson-mapped parameters for starting one fiber detection: the element, slot and port that
 * identify where to run it, plus detection mode, pulse width, distance and repeat count. Every
 * value is a boxed type, so a key absent from the JSON stays null instead of becoming 0.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class FDDetectStartItem {
    /**
     * 网元ID
     */
    @JsonProperty("ne_id")
    private Long neID;
    /**
     * 槽位ID
     */
    @JsonProperty("slot_id")
    private Long slotID;
    /**
     * 端口ID
     */
    @JsonProperty("port_id")
    private Long portID;
    /**
     * 检测模式
     */
    @JsonProperty("detect_model")
    private Integer detectModel;
    /**
     * 脉宽
     */
    @JsonProperty("pulse_width")
    private Integer pulseWidth;
    /**
     * 检测距离
     */
    @JsonProperty("detect_distance")
    private Integer detectDistance;
    /**
     * 检测次数
     */
    @JsonProperty("detect_times")
    private Integer detectTimes;

    /**
     * The getters return the stored values unchanged; no range or null checks are made here.
     */
    public Long getNeID() {
        return neID;
    }

    public Long getSlotID() {
        return slotID;
    }

    public Long getPortID() {
        return portID;
    }

    public Integer getDetectModel() {
        return detectModel;
    }

    public Integer getPulseWidth() {
        return pulseWidth;
    }

    public Integer getDetectDistance() {
        return detectDistance;
    }

    public Integer getDetectTimes() {
        return detectTimes;
    }

    /**
     * Each setter repeats its field's JSON name, so reading by field or by setter uses the same
     * key.
     */
    @JsonProperty("ne_id")
    public void setNeID(Long neID) {
        this.neID = neID;
    }

    @JsonProperty("slot_id")
    public void setSlotID(Long slotID) {
        this.slotID = slotID;
    }

    @JsonProperty("port_id")
    public void setPortID(Long portID) {
        this.portID = portID;
    }

    @JsonProperty("detect_model")
    public void setDetectModel(Integer detectModel) {
        this.detectModel = detectModel;
    }

    @JsonProperty("pulse_width")
    public void setPulseWidth(Integer pulseWidth) {
        this.pulseWidth = pulseWidth;
    }

    @JsonProperty("detect_distance")
    public void setDetectDistance(Integer detectDistance) {
        this.detectDistance = detectDistance;
    }

    @JsonProperty("detect_times")
    public void setDetectTimes(Integer detectTimes) {
        this.detectTimes = detectTimes;
    }
}

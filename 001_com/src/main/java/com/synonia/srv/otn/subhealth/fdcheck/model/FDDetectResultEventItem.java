/*
 * Jackson-mapped model of one event found on a fiber trace, read from snake_case JSON keys such as
 * "event_type" and "curve_data". Most measurements arrive as strings or integer codes and are kept
 * unparsed; FDDetectResultItem holds a list of these and parses position and fiber length when it
 * needs a total length. Three further values (new-event flag, result type, break type) carry no
 * JSON name and are filled in through their setters.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Unknown JSON keys are skipped rather than failing the read. Lombok builds equals, hashCode and
 * toString from every field, including the three without JSON names, and compares the curve array
 * element by element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode
@ToString
public class FDDetectResultEventItem {
    /**
     * Numeric-looking values are stored as strings, so bad or empty text is kept as it came;
     * callers such as getFiberLengthByEventItems parse them and fall back to 0.
     */
    @JsonProperty("event_type")
    private String eventType;
    @JsonProperty("position")
    private String position;
    @JsonProperty("fiber_length")
    private String fiberLength;
    @JsonProperty("slope")
    private String slope;
    @JsonProperty("attenuation")
    private String attenuation;
    @JsonProperty("reflect")
    private String reflect;
    /**
     * These three are raw integer codes; nothing in this class maps them to meanings.
     */
    @JsonProperty("colour")
    private Integer colour;
    @JsonProperty("possible_cause")
    private Integer possibleCause;
    @JsonProperty("abnormal_describe")
    private Integer abnormalDescribe;
    @JsonProperty("curve_data")
    private Long[] curveData;
    @JsonProperty("landmark")
    private String landmark;
    @JsonProperty("is_user_define")
    private Integer userDefine;

    /**
     * Unlike the fields above it has no JSON name annotation, and its accessors are named
     * getNewEvent and setNewEvent rather than after the field.
     */
    private Boolean isNewEvent;

    private Integer eventResultType;

    private Integer breakType;

    /**
     * Returns a copy, so a caller that edits the returned array does not change the stored curve;
     * a null curve stays null.
     */
    public Long[] getCurveData() {
        return curveData == null ? null : curveData.clone();
    }

    /**
     * Stores a copy of the argument. A null argument is ignored, so the previous curve stays and
     * this setter cannot clear it.
     */
    public void setCurveData(Long[] curveData) {
        if (curveData != null) {
            this.curveData = curveData.clone();
        }
    }

    public Boolean getNewEvent() {
        return isNewEvent;
    }

    public void setNewEvent(Boolean newEvent) {
        isNewEvent = newEvent;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPosition() {
        return position;
    }

    public String getFiberLength() {
        return fiberLength;
    }

    public String getSlope() {
        return slope;
    }

    public String getAttenuation() {
        return attenuation;
    }

    public String getReflect() {
        return reflect;
    }

    public Integer getColour() {
        return colour;
    }

    public Integer getPossibleCause() {
        return possibleCause;
    }

    public Integer getAbnormalDescribe() {
        return abnormalDescribe;
    }

    public String getLandmark() {
        return landmark;
    }

    public Integer getUserDefine() {
        return userDefine;
    }

    public Integer getEventResultType() {
        return eventResultType;
    }

    public Integer getBreakType() {
        return breakType;
    }

    /**
     * Each setter repeats its field's JSON name, so the key is bound the same way whether Jackson
     * goes through the field or the setter.
     */
    @JsonProperty("event_type")
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @JsonProperty("position")
    public void setPosition(String position) {
        this.position = position;
    }

    @JsonProperty("fiber_length")
    public void setFiberLength(String fiberLength) {
        this.fiberLength = fiberLength;
    }

    @JsonProperty("slope")
    public void setSlope(String slope) {
        this.slope = slope;
    }

    @JsonProperty("attenuation")
    public void setAttenuation(String attenuation) {
        this.attenuation = attenuation;
    }

    @JsonProperty("reflect")
    public void setReflect(String reflect) {
        this.reflect = reflect;
    }

    @JsonProperty("colour")
    public void setColour(Integer colour) {
        this.colour = colour;
    }

    @JsonProperty("possible_cause")
    public void setPossibleCause(Integer possibleCause) {
        this.possibleCause = possibleCause;
    }

    @JsonProperty("abnormal_describe")
    public void setAbnormalDescribe(Integer abnormalDescribe) {
        this.abnormalDescribe = abnormalDescribe;
    }

    @JsonProperty("landmark")
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    @JsonProperty("is_user_define")
    public void setUserDefine(Integer userDefine) {
        this.userDefine = userDefine;
    }

    /**
     * This setter and setBreakType carry no JSON name, matching their unannotated fields.
     */
    public void setEventResultType(Integer eventResultType) {
        this.eventResultType = eventResultType;
    }

    public void setBreakType(Integer breakType) {
        this.breakType = breakType;
    }
}

/*
 * Jackson-mapped model of one detection result: an identifier, result and error code, a reported
 * total fiber length and the list of trace events. getFiberLengthByEventItems derives a length
 * from the events and falls back to the reported one when there are none.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class FDDetectResultItem {
    /**
     * FDD SOR表id
     */
    @JsonProperty("sor_id")
    private String fddSorID;
    /**
     * 结果
     */
    @JsonProperty("result")
    private Integer result;
    /**
     * 错误码
     */
    @JsonProperty("errCode")
    private Long errCode;
    /**
     * 光纤总长度
     */
    @JsonProperty("fiber_length")
    private Float fiberLength;
    /**
     * Starts as an empty list so a missing key yields no events, but setEventItems can still store
     * null.
     */
    @JsonProperty("is_last_fiber_display")
    private Integer lastFiberDisplay;
    @JsonProperty("disp_event_list")
    private List<FDDetectResultEventItem> eventItems = new ArrayList<>();

    /**
     * For a null or empty list it returns fiberLength as is, which may be null. Otherwise it takes
     * the largest position or fiber length over all events; text that is not a number counts as 0,
     * and the result never drops below 0. Example: events with ("12.5", "10") and ("abc", "30.2")
     * give max(12.5, 10, 0, 30.2) = 30.2.
     */
    public Float getFiberLengthByEventItems() {
        if (CollectionUtils.isEmpty(eventItems)) {
            return fiberLength;
        }
        float result = 0;
        for (FDDetectResultEventItem item : eventItems) {
            // Position and length are both candidates because either may mark the far end of the
            // fiber.
            float position = NumberUtils.toFloat(item.getPosition(), 0.0f);
            float length = NumberUtils.toFloat(item.getFiberLength(), 0.0f);
            result = Math.max(result, Math.max(position, length));
        }
        return result;
    }

    public String getFddSorID() {
        return fddSorID;
    }

    public Integer getResult() {
        return result;
    }

    public Long getErrCode() {
        return errCode;
    }

    public Float getFiberLength() {
        return fiberLength;
    }

    public Integer getLastFiberDisplay() {
        return lastFiberDisplay;
    }

    public List<FDDetectResultEventItem> getEventItems() {
        return eventItems;
    }

    @JsonProperty("sor_id")
    public void setFddSorID(String fddSorID) {
        this.fddSorID = fddSorID;
    }

    @JsonProperty("result")
    public void setResult(Integer result) {
        this.result = result;
    }

    @JsonProperty("errCode")
    public void setErrCode(Long errCode) {
        this.errCode = errCode;
    }

    @JsonProperty("fiber_length")
    public void setFiberLength(Float fiberLength) {
        this.fiberLength = fiberLength;
    }

    @JsonProperty("is_last_fiber_display")
    public void setLastFiberDisplay(Integer lastFiberDisplay) {
        this.lastFiberDisplay = lastFiberDisplay;
    }

    @JsonProperty("disp_event_list")
    public void setEventItems(List<FDDetectResultEventItem> eventItems) {
        this.eventItems = eventItems;
    }
}

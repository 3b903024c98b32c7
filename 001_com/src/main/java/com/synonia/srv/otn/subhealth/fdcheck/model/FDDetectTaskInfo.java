/*
 * Wraps the task items read from the JSON key lst_detect_data, with Lombok generating accessors,
 * equality and toString; unknown JSON keys are ignored during deserialization.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class FDDetectTaskInfo {

    @JsonProperty(value = "lst_detect_data")
    private List<FDDetectTaskItem> fDDetectTaskItems;

    /**
     * The annotated setter binds lst_detect_data and keeps the passed list reference, including
     * null.
     */
    @JsonProperty(value = "lst_detect_data")
    public void setFDDetectTaskItems(List<FDDetectTaskItem> fDDetectTaskItems) {
        this.fDDetectTaskItems = fDDetectTaskItems;
    }

}

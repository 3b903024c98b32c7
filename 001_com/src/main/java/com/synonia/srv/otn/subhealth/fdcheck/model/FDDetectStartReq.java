/*
 * Holds the list of detection items read from the JSON key lst_detect_data, with Lombok generating
 * accessors, equality and toString; unknown JSON keys are skipped instead of failing
 * deserialization.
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
public class FDDetectStartReq {

    @JsonProperty(value = "lst_detect_data")
    private List<FDDetectStartItem> fdDetectStartItems;

    /**
     * The setter repeats the JSON name so Jackson binds lst_detect_data through it; it stores the
     * given list reference as is.
     */
    @JsonProperty(value = "lst_detect_data")
    public void setFdDetectStartItems(List<FDDetectStartItem> fdDetectStartItems) {
        this.fdDetectStartItems = fdDetectStartItems;
    }

}

/*
 * Binds a JSON object whose event_data_list array fills detectResultItems, skipping any other JSON
 * properties instead of failing.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FDDetectResult {
    /** 事件列表 */
    @JsonProperty("event_data_list")
    private List<FDDetectResultItem> detectResultItems;
}

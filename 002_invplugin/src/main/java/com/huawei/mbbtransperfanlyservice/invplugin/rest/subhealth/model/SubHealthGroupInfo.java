/*
 * Wraps a two-level string map read from JSON key groupmap, bound by field with unknown properties
 * ignored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SubHealthGroupInfo {
    @JsonProperty("groupmap")
    Map<String, Map<String, String>> groupMap;
}

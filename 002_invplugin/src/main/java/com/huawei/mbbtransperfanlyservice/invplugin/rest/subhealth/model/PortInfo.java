/*
 * One entry of the subhealth protocol query response: an object ID, a support flag, and the
 * subscribe and send protocols, all held as strings.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Jackson binds fields only and bypasses the Lombok accessors.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PortInfo {
    @JsonProperty("objneID")
    private String objneID;

    /**
     * Bound from JSON key isSupport and kept as a string.
     */
    @JsonProperty("isSupport")
    private String supportSubhealth;

    @JsonProperty("subscribeProtocol")
    private String subscribeProtocol;

    @JsonProperty("sendProtocol")
    private String sendProtocol;
}

/*
 * Maps one sub-item entry of a license item: three strings that Jackson reads straight from the
 * resourceId, subItem and subItemValue JSON properties, with unknown properties ignored and
 * accessors generated by Lombok.
 */
package com.synonia.srv.otn.subhealth.licensemgr.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * LIC模块lICENSE的子项信息
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LicenseSubItem {

    @NotNull
    @Valid
    @JsonProperty("resourceId")
    private String resourceId;

    @NotNull
    @Valid
    @JsonProperty("subItem")
    private String subItem;

    @NotNull
    @Valid
    @JsonProperty("subItemValue")
    private String subItemValue;
}

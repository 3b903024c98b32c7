/*
 * One service attribute (ID, numeric and string values, access and error code) read from JSON with
 * unknown fields ignored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class WDMServiceAttrInfo {
    @JsonProperty("attrID")
    @Valid
    private int attrID;

    @JsonProperty("attrValue")
    @Valid
    private int attrValue;

    @JsonProperty("attrStrValue")
    @Valid
    private String attrStrValue;

    @JsonProperty("attrAccess")
    @Valid
    private int attrAccess;

    /**
     * Typed as Object, so the field keeps whatever JSON shape it arrives in.
     */
    @JsonProperty("errCode")
    @Valid
    private Object errCode;
}

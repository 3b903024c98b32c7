/*
 * Holds one path index with its service attributes and an ODU index, read from JSON with unknown
 * fields ignored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class WDMPathIndexAttrInfo {
    @JsonProperty("pathIndex")
    @Valid
    private PathIndex pathIndex;

    /**
     * Defaults to an empty list, so a payload without attrInfoList gives an empty list, not null.
     */
    @JsonProperty("attrInfoList")
    @Valid
    private List<WDMServiceAttrInfo> attrInfoList = new ArrayList<>();

    @JsonProperty("oduIndex")
    @Valid
    private int oduIndex;
}

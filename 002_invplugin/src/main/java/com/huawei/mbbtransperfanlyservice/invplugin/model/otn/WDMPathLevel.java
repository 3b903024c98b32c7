/*
 * Carries a path index with its channel level and path type (PO level), bound from JSON; Lombok
 * @Data generates the accessors and unknown properties are ignored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class WDMPathLevel {
    @JsonProperty("pathIndex")
    @Valid
    private PathIndex pathIndex;

    // 通道等级
    @JsonProperty("pathLevel")
    @Valid
    private int pathLevel;

    // 路径类型（PO等级）
    @JsonProperty("poOverheadLevel")
    @Valid
    private int poOverheadLevel;
}

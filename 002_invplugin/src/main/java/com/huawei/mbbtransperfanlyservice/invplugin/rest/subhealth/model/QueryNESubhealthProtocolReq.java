/*
 * Request body for the NE subhealth protocol query, carrying the NE IDs to look up; Jackson maps
 * fields directly and ignores unknown properties.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class QueryNESubhealthProtocolReq {
    // 请求body参数
    @JsonProperty("neIDList")
    private List<String> neIDList;
}

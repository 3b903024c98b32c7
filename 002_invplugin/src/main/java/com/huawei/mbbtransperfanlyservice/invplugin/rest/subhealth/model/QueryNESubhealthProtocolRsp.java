/*
 * Response body for the NE subhealth protocol query: a list of PortInfo entries, serialized
 * through fields only.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class QueryNESubhealthProtocolRsp {
    // 响应body参数
    @JsonProperty("protInfo")
    List<PortInfo> portInfo = new ArrayList<>();
}

/*
 * Jackson-mapped response carrying a total count and a list of cluster UUIDs, read directly from
 * fields because getter and setter auto-detection is turned off.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PredictionClusterDashboardDetailRsp {

    @Valid
    @JsonProperty("total")
    private int total;

    @Valid
    @JsonProperty("clusterUuidList")
    private List<String> clusterUuidList = new ArrayList<>();

    @JsonProperty("total")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("clusterUuidList")
    public void setClusterUuidList(List<String> clusterUuidList) {
        this.clusterUuidList = clusterUuidList;
    }
}

/*
 * Request body for a network link query, carrying a result limit, selected content fields and a
 * condition.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class NetworkLinkQueryReq {
    private int limit;

    /**
     * Jackson reads and writes this field under the hyphenated JSON key content-selector.
     */
    @JsonProperty("content-selector")
    private List<String> contentSelector;

    private Condition condition;
}

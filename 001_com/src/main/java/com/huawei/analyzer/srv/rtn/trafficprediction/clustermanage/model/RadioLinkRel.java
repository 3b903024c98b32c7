/*
 * Holds two mutable maps, radio link ID to NE IDs and back, both starting empty; nothing here
 * keeps them consistent.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.Getter;
import lombok.Setter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Getter
@Setter
public class RadioLinkRel {
    private Map<String, List<String>> radioLinkID2NeID = new HashMap<>();
    private Map<String, List<String>> neID2RadioLinkID = new HashMap<>();
}

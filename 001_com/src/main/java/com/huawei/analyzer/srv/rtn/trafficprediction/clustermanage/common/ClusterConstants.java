/*
 * Holds shared constants: a query page-size cap of 1000, a service-type string, and a fixed list
 * of inventory property keys.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.common;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ClusterConstants {
    public static final int MAX_QUERY_PAGE_SIZE = 1000;
    public static final String CLUSTER_SERVICE_TYPE = "clusterElement";

    /**
     * ImmutableList keeps this shared list from being modified by callers.
     */
    public static final List<String> CLUSTER_INV_PROPERTIES = ImmutableList.of("1002", "1004", "1006", "1007",
            "1008", "1902");

    private ClusterConstants() {
    }
}

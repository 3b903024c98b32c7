/*
 * Carries one inventory relation between a source and a destination resource, and flattens it into
 * a map keyed by upper-case column-style names.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.Builder;

import java.util.HashMap;
import java.util.Map;

public final class InvRelationData {
    private String srcUuid;
    private String dstUuid;
    private String srcResId;
    private String dstResId;

    private RtnResType dstResType;
    private String relation;
    private String servicetype;

    /**
     * Lombok generates a public builder() from this package-private constructor, so code outside
     * the package creates instances only through the builder.
     */
    @Builder
    InvRelationData(String srcUuid, String dstUuid, String srcResId, String dstResId, RtnResType dstResType,
            String relation, String servicetype) {
        this.srcUuid = srcUuid;
        this.dstUuid = dstUuid;
        this.srcResId = srcResId;
        this.dstResId = dstResId;
        this.dstResType = dstResType;
        this.relation = relation;
        this.servicetype = servicetype;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> relData = new HashMap<>(1);
        relData.put("SRC_UUID", this.srcUuid);
        relData.put("DST_UUID", this.dstUuid);
        relData.put("SRCRESID", this.srcResId);
        relData.put("DSTRESID", this.dstResId);
        // dstResType must be non-null here, or getName() throws NullPointerException.
        relData.put("DST_RESTYPE", this.dstResType.getName());
        // A null relation defaults to "aggregation" and a null servicetype to the literal
        // "servicetype"; the other fields go in unchanged, nulls included.
        relData.put("RELATION", this.relation == null ? "aggregation" : this.relation);
        relData.put("SERVICETYPE", this.servicetype == null ? "servicetype" : this.servicetype);
        return relData;
    }
}

// Stand-in for the inventory engine's relation row: source and target ids of one relation of an analysis resource.
package com.huawei.nce.anly.inv.cbb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class InvRelationModel {
    private static final Map<String, String> TYPE_CODES = Map.of("1010", "NE", "13030", "Connection");

    private String serviceType;

    private String relation;

    private String srcUuid;

    private String dstUuid;

    private String srcResId;

    private String dstResId;

    private InvResType srcResType;

    private InvResType dstResType;

    private String dsrcId;

    /**
     * Builds the model from a row keyed by the upper-case column names (SERVICETYPE, RELATION, SRC_UUID, DST_UUID,
     * SRCRESID, DSTRESID, SRC_RESTYPE, DST_RESTYPE, DSRCID). A type may be an {@link InvResType}, a type name or a
     * type code.
     */
    public static InvRelationModel buildFromCsv(Map<String, Object> row) {
        InvRelationModel model = new InvRelationModel();
        model.serviceType = text(row.get("SERVICETYPE"));
        model.relation = text(row.get("RELATION"));
        model.srcUuid = text(row.get("SRC_UUID"));
        model.dstUuid = text(row.get("DST_UUID"));
        model.srcResId = text(row.get("SRCRESID"));
        model.dstResId = text(row.get("DSTRESID"));
        model.srcResType = toResType(row.get("SRC_RESTYPE"));
        model.dstResType = toResType(row.get("DST_RESTYPE"));
        model.dsrcId = text(row.get("DSRCID"));
        return model;
    }

    /**
     * The row of the relation table: lower-case column names, the target type by its name, status 0 (live).
     */
    public Map<String, Object> toRow() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("servicetype", serviceType);
        row.put("relation", relation);
        row.put("src_uuid", srcUuid);
        row.put("dst_uuid", dstUuid);
        row.put("srcresid", srcResId);
        row.put("dstresid", dstResId);
        row.put("dst_restype", dstResType == null ? null : dstResType.getResType());
        row.put("dsrcid", dsrcId);
        row.put("status", 0);
        return row;
    }

    private static InvResType toResType(Object value) {
        if (value == null || value instanceof InvResType) {
            return (InvResType) value;
        }
        String name = value.toString();
        return name.isEmpty() ? null : InvResType.parse(TYPE_CODES.getOrDefault(name, name));
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getRelation() {
        return relation;
    }

    public String getSrcUuid() {
        return srcUuid;
    }

    public String getDstUuid() {
        return dstUuid;
    }

    public String getSrcResId() {
        return srcResId;
    }

    public String getDstResId() {
        return dstResId;
    }

    public InvResType getSrcResType() {
        return srcResType;
    }

    public InvResType getDstResType() {
        return dstResType;
    }

    public String getDsrcId() {
        return dsrcId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InvRelationModel && toRow().equals(((InvRelationModel) other).toRow());
    }

    @Override
    public int hashCode() {
        return Objects.hash(srcUuid, dstUuid);
    }

    @Override
    public String toString() {
        return toRow().toString();
    }
}

/*
 * Wraps the single resource instance ID key of an OTS trail group and qualifies it with the
 * OTS_TRAIL_GROUP resource type when getAnlyField is called.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTS_TRAIL_GROUP资源字段
 *
 */
public enum OTSTrailGroup implements AnlyResource {
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id");

    /**
     * 属性名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        // With only RES_INS_ID defined, this method yields one path, ending in ".res_ins_id".
        OtnResType otnResType = OtnResType.OTS_TRAIL_GROUP;
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns "res_ins_id", the only key this enum holds.
     */
    public String getFieldName() {
        return fieldName;
    }

    OTSTrailGroup(String fieldName) {
        this.fieldName = fieldName;
    }

}

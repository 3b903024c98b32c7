/*
 * Maps each OTN site field to its attribute key, and builds keys qualified by the OTN_SITE
 * resource type through getAnlyField.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>   OTN站点资源字段
 *
 */
public enum OTNSite implements AnlyResource {
    /**
     * 资源实例id
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 数据源资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 显示名
     */
    SHOW_NAME("showName"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * 唯一ID
     */
    UUID("uuid"),
    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid");

    /**
     * 属性名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        OtnResType otnResType = OtnResType.OTN_SITE;
        // The type prefix keeps keys such as "uuid" or "showName", which other OTN field enums
        // also use, apart once they are qualified.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the key unqualified, exactly as written in the constant, for example "dsrcID" for
     * DSRC_ID.
     */
    public String getFieldName() {
        return fieldName;
    }

    OTNSite(String fieldName) {
        this.fieldName = fieldName;
    }

}

/*
 * Names the attributes of the OTN_CP resource type in the pre-analysis model as enum constants and
 * derives a qualified key for each. Several constants carry a "-deprecated" suffix next to an
 * unsuffixed twin, such as AREA1 and AREA1_DEPRECATED. Each keeps its own distinct field name, so
 * both forms can be addressed separately. getAnlyField combines OtnResType.OTN_CP's source and
 * type names with the stored field name, and getFieldName returns the bare string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_CP 的资源字段
 *
 */
public enum OTNCP implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 已废弃的区域标识2
     */
    AREA2_DEPRECATED("area2-deprecated"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 通讯状态
     */
    COMMUNICATION_STATE("communicationState"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 已废弃的区域标识1
     */
    AREA1_DEPRECATED("area1-deprecated"),

    /**
     * 期望装备对象类型
     */
    EXPECTED_EQUIPMENT_OBJECT_TYPE("expectedEquipmentObjectType"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 厂家信息
     */
    MANUFACTURER_INFO("manufacturerInfo"),

    /**
     * 已废弃的解决方案类型
     */
    SOLUTION_TYPE_DEPRECATED("solutionType-deprecated"),

    /**
     * 设备NE名称
     */
    DEV_NAME("devName"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 已废弃的区域标识3
     */
    AREA3_DEPRECATED("area3-deprecated"),

    /**
     * 已废弃的所属域
     */
    DOMAIN_TYPE_DEPRECATED("domainType-deprecated"),

    /**
     * 已安装版本
     */
    INSTALLED_VERSION("installedVersion");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Returns the source name, the resource type name and the field name joined by dots. For
     * AREA1_DEPRECATED the last part is "area1-deprecated", with the hyphen kept as written.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_CP.getInvModelSource().name(),
            OtnResType.OTN_CP.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Enum constructors are implicitly private, so the set of field names is fixed by the
     * constants above.
     */
    OTNCP(String fieldName) {
        this.fieldName = fieldName;
    }
}

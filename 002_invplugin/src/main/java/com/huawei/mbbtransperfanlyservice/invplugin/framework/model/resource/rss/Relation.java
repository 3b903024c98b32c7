/*
 * Lists relation record columns, such as source and target instance IDs and types, as bare field
 * names. Unlike the RSS resource enums, it carries no data type and builds no qualified path.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

public enum Relation {
    // 起始资源Id
    SOURCE_INSTANCE_ID("source_Instance_Id"),
    // 起始资源类型id
    SOURCE_INSTANCE_TYPE("source_Instance_Type"),
    // 目标资源id
    TARGET_INSTANCE_ID("target_Instance_Id"),
    // 目标资源类型Id
    TARGET_INSTANCE_TYPE("target_Instance_Type"),
    // 实例关系名称
    RELATION_NAME("relation_Name"),
    // 实例关系id
    RELATION_ID("relation_Id"),
    // 实例关系类别
    CATEGORY("category"),
    // 角色
    ROLE("role");

    private final String fieldName;

    public String getFieldName() {
        return fieldName;
    }

    Relation(String fieldName) {
        this.fieldName = fieldName;
    }
}

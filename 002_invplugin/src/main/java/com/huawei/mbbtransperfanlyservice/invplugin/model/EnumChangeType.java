package com.huawei.mbbtransperfanlyservice.invplugin.model;

/**
 * 数据更新模式
 *
 */
public enum EnumChangeType {

    /**
     * 新增数据
     */
    ADD,

    /**
     * 更新数据
     */
    UPDATE,

    /**
     * 删除数据
     */
    DELETE
}

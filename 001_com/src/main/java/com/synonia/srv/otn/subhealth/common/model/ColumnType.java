/*
 * Tags an attribute as inventory or data; toString returns the lowercase value, so string
 * concatenation yields "inventory" or "data".
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 属性类型
 */
public enum ColumnType {
    // 静态资源属性
    INVENTORY("inventory"),
    // 动态数据属性
    DATA("data"),
    ;

    private final String value;

    @Override
    public String toString() {
        return this.value;
    }

    ColumnType(String value) { this.value = value; }
}

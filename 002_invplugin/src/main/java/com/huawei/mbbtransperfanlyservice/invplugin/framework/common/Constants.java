/*
 * Shared constants: a query page size of 300, the literal text "null", and a "." separator.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

public interface Constants {
    /**
     * 每次查询的条数
     */
    int PER_SIZE = 300;
    /**
     * "null"字符串
     */
    String NULL_STR = "null";

    /**
     * 分隔符
     */
    String POINT = ".";
}

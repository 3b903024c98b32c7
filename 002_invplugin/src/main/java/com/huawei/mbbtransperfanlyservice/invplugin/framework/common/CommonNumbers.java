package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

/**
 * 数字定义
 *
 */
public interface CommonNumbers {
    /**
     * 0
     */
    int ZERO = 0;

    /**
     * 1
     */
    int ONE = 1;

    /**
     * 2
     */
    int TWO = 2;

    /**
     * 3
     */
    int THREE = 3;

    /**
     * 4
     */
    int FOUR = 4;
}

package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

/**
 * 功能描述：链路方向
 *
 */
public enum DirectionType {
    /**
     * 输入方向
     */
    SINK,

    /**
     * 输出方向
     */
    SOURCE,
}

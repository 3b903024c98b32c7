package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype;

import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * 资源类型接口
 *
 */
public interface ResTypeInterface {
    /**
     * 获取模型源
     *
     * @return model source  模型源
     */
    InvModelSource getInvModelSource();

    /**
     * 获取资源类型下的字段标识
     *
     * @param fieldName 字段名
     * @return 资源类型与字段名以"."拼接的字段标识
     */
    String getRssField(String fieldName);

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    InvResType getResType();
}

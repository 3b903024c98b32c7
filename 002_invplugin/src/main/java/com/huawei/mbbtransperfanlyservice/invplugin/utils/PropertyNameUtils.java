/*
 * Builds dotted property names from a resource type and strips a leading "EM=" segment from native
 * IDs. Both helpers are static and keep no state.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.StringJoiner;

/**
 * 工具方法，用于拼接属性全称及处理nativeId
 */
public final class PropertyNameUtils {
    private static final Logger LOGGER = OssLogFactory.getLogger(PropertyNameUtils.class);

    private PropertyNameUtils() {
        // 私有构造器
    }

    /**
     * 获取属性全称，格式：owner.resType.propertyName
     *
     * @param resType      资源类型，如Device
     * @param propertyName 属性名称
     * @return 属性全称
     */
    public static String getFullName(InvResType resType, String propertyName) {
        // For example, an owner printing as ANLY, resType "IFPort" and name "showName" give
        // "ANLY.IFPort.showName". A null resType or owner throws before anything is joined.
        return new StringJoiner(".")
                .add(resType.getOwner().toString())
                .add(resType.getResType())
                .add(propertyName)
                .toString();
    }

    /**
     * 删除EM=x,
     */
    public static String deleteEm(Object nativeId) {
        // 如果是空，返回空
        if (nativeId == null) {
            return null;
        }

        // 不以EM=开头则原样返回
        String nativeIdString = nativeId.toString();
        // Only text beginning with the exact uppercase "EM=" is stripped; anything else comes back
        // as its plain toString.
        if (!nativeIdString.startsWith("EM=")) {
            return nativeIdString;
        }

        // Everything up to and including the first comma is dropped and the rest trimmed, so
        // "EM=1, NE=5" becomes "NE=5". Without a comma the input is logged and returned whole.
        int firstSeparatorIndex = nativeIdString.indexOf(',');
        if (firstSeparatorIndex < 0) {
            LOGGER.error("nativeId invalid. {}", nativeId);
            return nativeIdString;
        }
        return nativeIdString.substring(firstSeparatorIndex + 1).trim();
    }
}

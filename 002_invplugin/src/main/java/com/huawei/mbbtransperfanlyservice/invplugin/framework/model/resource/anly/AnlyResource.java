/*
 * Contract for types that render themselves as a dotted analysis-model field key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly;

public interface AnlyResource {
    String getAnlyField();
}

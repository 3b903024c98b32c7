/*
 * Contract for types that render themselves as a dotted inventory field key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai;

public interface AIResource {
    String getAIField();
}

/*
 * Abstract base whose subclasses each provide a string through getAnlyRes.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.assist;

public abstract class DefaultAssist {
    protected abstract String getAnlyRes();
}

/*
 * Abstract base whose subclasses report the resource name they handle.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp.assist;

public abstract class DefaultAssist {
    /**
     * 子类补充处理的资源.<br>
     *
     * @return res
     */
    protected abstract String getAnlyRes();

}

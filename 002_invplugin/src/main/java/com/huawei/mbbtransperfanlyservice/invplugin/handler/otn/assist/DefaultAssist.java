package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist;

/**
 * Default Assist
 *
 */
public abstract class DefaultAssist {
    /**
     * Get analy resource name
     * @return Analy resource name
     */
    protected abstract String getAnlyRes();
}

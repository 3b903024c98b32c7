/*
 * Integer codes for the monitored flag: 0 means not monitored and 1 means monitored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

public interface IsMonitored {
    /**
     * 不监控
     */
    int NOT_MONITOR = 0;

    /**
     * 被监控
     */
    int MONITORED = 1;
}

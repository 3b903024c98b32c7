/*
 * Declares one callback that takes a list of leased line contexts and returns nothing.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini;

import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;

import java.util.List;

/**
 * 专线链路 流拓扑关系
 *
 */
public interface ILeasedlineTPRelHandler {
    void handler(List<LeasedlineContext> lstLines);
}

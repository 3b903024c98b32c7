/*
 * Supplies the fiberLocation property for FiberLink resources. Its annotated handler ignores the
 * resource type argument, hands the whole query result map to FiberLinkUtil, and returns whatever
 * that utility yields.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist;

import com.huawei.mbbtransperfanlyservice.invplugin.utils.FiberLinkUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;

import java.util.Map;

/**
 * Fiber link Assist
 *
 */
@ResourceFor("FiberLink")
public class FiberLinkAssist extends DefaultAssist {
    private static final String FIBER_LOCATION = "fiberLocation";

    @Override
    public String getAnlyRes() {
        return "FiberLink";
    }

    @PropertyFor(FIBER_LOCATION)
    public Object handleFiberLinkFiberLocation(InvResType invResType, Map<String, Object> queryResult) {
        return FiberLinkUtil.getFiberLinkFiberLocation(queryResult);
    }
}

/*
 * Handles additions of OTN VUNI access points by filling in each record's device and port
 * reference fields, then passing the enriched records to the inherited add handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNVUNI;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.ServiceAccessPoint;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * OTN_VUNI
 */
public class OtnVuniHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTN_VUNI");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> invList) {
        // Each call fills one field. DEV_ID comes from the parent network element reference and NE
        // native id, and PORT_ID comes from the port reference and port native id.
        CommonFieldUtils.setFieldResInsId(invList, OTNVUNI.DEV_ID.getAnlyField(),
            ServiceAccessPoint.REF_PARENT_NE.getRssField(), ServiceAccessPoint.NE_NATIVE_ID.getRssField());
        CommonFieldUtils.setFieldResInsId(invList, OTNVUNI.PORT_ID.getAnlyField(),
            ServiceAccessPoint.REF_PORT.getRssField(), ServiceAccessPoint.REF_PORT_NATIVE_ID.getRssField());
        // Unlike the tunnel hop and VC trunk handlers, this one hands the enriched list to the
        // parent's handleResAdd rather than building the result itself.
        return super.handleResAdd(invResType, invList);
    }
}

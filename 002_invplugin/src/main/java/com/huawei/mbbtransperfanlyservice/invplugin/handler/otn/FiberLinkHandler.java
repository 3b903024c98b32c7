/*
 * Handles FiberLink additions by filling many fields on the added records. These are channel-layer
 * service impact properties, affected-service counts, A/Z device ids, interface ids and TTP names,
 * and sub-health support. The records are then returned with relations to OCh trails derived from
 * the same list. Interface names are updated only after the result has been assembled.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.FiberLink;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyFiberLinkHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlySupportSubHealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.FiberLinkAffectServiceUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.FiberLinkRelOtnTrailUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class FiberLinkHandler extends BaseChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("FiberLink");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.warn("[INFO] start to add FiberLink, type {} , restype {}.",
                invResType.getOwner(), invResType.getResType());
        //信道层业务影响 属性填充
        FiberLinkRelOtnTrailUtil.fillProperties(addList);
        //信道层业务影响 关联业务统计
        FiberLinkAffectServiceUtil.updateAffectServiceNum(addList);
        AnlyFiberLinkHelper.setAEndDeviceId(addList);
        AnlyFiberLinkHelper.setZEndDeviceId(addList);
        AnlyFiberLinkHelper.setAEndInterfaceId(addList);
        AnlyFiberLinkHelper.setZEndInterfaceId(addList);
        AnlyFiberLinkHelper.setATtpName(addList);
        AnlyFiberLinkHelper.setZTtpName(addList);
        // Sub-health support is written under the FiberLink.IS_SUPPORT_SUBHEALTH property of each
        // record.
        AnlySupportSubHealthHelper.fillIsSupportSubHealth(addList, FiberLink.IS_SUPPORT_SUBHEALTH);

        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        // The OCh relations are derived from addList only after every property fill above has run
        // on it.
        result.setAddRelDatas(FiberLinkRelOtnTrailUtil.getFiberRelOchs(addList));

        // This runs last, after the relation list has already been derived from addList.
        AnlyFiberLinkHelper.updateInterfaceName(addList);

        return result;
    }


}

/*
 * Handles OTN_ETHMEP additions in two ways. Records arriving under the OTN_VUNI resource type have
 * their instance id and UUID fields removed. ResultContextUtil then converts them into update data
 * for this handler's own type. Records of any other type have duplicate ids filtered out and are
 * returned as add data.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNETHMEP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ResultContextUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class OtnEthMepHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(OchTrailHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_ETHMEP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", resType.getResType(), JsonUtil.toJson(addList));
        ResChgResult chgResult = new ResChgResult();
        // The comparison is against the incoming resType, not this handler's type, so VUNI records
        // passed to this handler become updates of OTN_ETHMEP.
        if (OtnResType.OTN_VUNI.getResType().equals(resType)) {
            LOGGER.info("[INFO] handling resource - {} update", resType.getResType());
            addList.stream().forEach(dataMap -> {
                    // These two fields are removed from each map before conversion, so the update
                    // data carries neither of them.
                    dataMap.remove(OTNETHMEP.RES_INS_ID.getAnlyField());
                    dataMap.remove(OTNETHMEP.UUID.getAnlyField());
                }
            );
            chgResult.setUpdateDatas(ResultContextUtil.formatAddDataToUpdateData(addList,getResType()));
            return chgResult;
        }
        // The handler's type string is passed to FilterDuplicateUtils along with the records.
        List<Map<String, Object>> filterAddList = FilterDuplicateUtils.filterDuplicateId(addList, getResType().toString());
        chgResult.setAddDatas(filterAddList);
        return chgResult;
    }
}

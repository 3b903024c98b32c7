/*
 * Handles TRAN_PW resources in two ways. Additions are logged and filtered by PropertyFilterUtil
 * on ANLY.TRAN_NE.domainType equal to mstpplus. A method annotated with PropertyFor on portSpeed
 * fills in a default port speed for each record.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranPwHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(TranPwHandler.class);
    /**
     * This constant feeds both the PropertyFor annotation and the ANLY.TRAN_PW. map key, so
     * changing it changes the property binding and the key that is read and written.
     */
    private static final String PORT_SPEED = "portSpeed";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> datas) {
        LOGGER.warn("[INFO] start to handle invResType: {} add, data size: {}, first record: {}.",
                invResType.getResType(), datas.size(), JsonUtil.toJson(datas.get(0)));
        return PropertyFilterUtil.propertyFilter("ANLY.TRAN_NE.domainType", "mstpplus", datas);
    }

    @Override
    public InvResType getResType() {
        return new InvResType("TRAN_PW");
    }

    /**
     * Gives every record a port speed of 10GE when ANLY.TRAN_PW.portSpeed is absent, null or
     * empty; other values are kept. Records are changed in place and the same list is returned.
     */
    @PropertyFor(PORT_SPEED)
    public List<Map<String, Object>> handleTranPWPortSpeed(InvResType invResType, List<Map<String, Object>> datas) {
        LOGGER.warn("start handleTranPWPortSpeed: invResType : {}, list.size : {}.", invResType , datas.size());
        String key = "ANLY.TRAN_PW." + PORT_SPEED;
        datas.forEach(singleData -> {
            //为空时给默认值
            String speed = Objects.toString(singleData.get(key), null);
            if (StringUtils.isEmpty(speed)) {
                speed = "10GE";
            }
            // The put runs for every record, so afterwards each map holds a String under this key.
            singleData.put(key, speed);
        });
        return datas;
    }
}

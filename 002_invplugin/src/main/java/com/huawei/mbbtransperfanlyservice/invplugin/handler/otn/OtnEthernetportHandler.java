/*
 * Turns OTN_Ethernetport inventory changes into change results. On add, each record gets its
 * device id and card id fields filled through OtnTtpUtils, and the same list is then passed on as
 * added data. On update, OneTtpUtil is first run over the records with the DSRC_RES_ID field, and
 * the list is then passed on as updated data. When the list is null or empty, both paths return a
 * result with no data and skip the helpers.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNEthernetport;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtnEthernetportHandler extends ResChgHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(OtnEthernetportHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_Ethernetport");
    }

    /**
     * 新增OTN_EthernetPort
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_Ethernetport] begin to add OTN_Ethernetport from {}, list size = {}.",
            invResType.getResType(), CollectionUtils.size(list));
        ResChgResult retResult = new ResChgResult();
        // CollectionUtils.isEmpty also counts a null list as empty, so a null input ends here too,
        // with an empty result.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_Ethernetport] list from {} is empty", invResType.getResType());
            return retResult;
        }
        OtnTtpUtils.setTtpDevId(list, OTNEthernetport.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(list, OTNEthernetport.CARD_ID.getAnlyField());
        // The device and card id calls run before this line, so whatever they set on the records
        // goes out with the added data.
        retResult.setAddDatas(list);
        LOGGER.warn("[OTN_Ethernetport] exit OTN_Ethernetport method handleResAdd from {}, list size = {}.",
            invResType.getResType(), CollectionUtils.size(list));
        return retResult;
    }

    /**
     * OTN_EthernetPort更新
     */
    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_Ethernetport] begin to update OTN_Ethernetport from {}, list size = {}.",
            invResType.getResType(), CollectionUtils.size(list));
        ResChgResult retResult = new ResChgResult();
        // Same null-or-empty guard as on add, so OneTtpUtil is never called with an empty list.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_Ethernetport] list from {} is empty", invResType.getResType());
            return retResult;
        }

        // This call runs before the list is stored, so any changes it makes to the records go out
        // with the update result.
        OneTtpUtil.updateONEProperty(invResType, OTNEthernetport.DSRC_RES_ID.getAnlyField(), list);
        retResult.setUpdateDatas(list);
        LOGGER.warn("[OTN_Ethernetport] exit OTN_Ethernetport method handleResUpdate from {}, list size = {}.",
            invResType.getResType(), CollectionUtils.size(list));
        return retResult;
    }
}

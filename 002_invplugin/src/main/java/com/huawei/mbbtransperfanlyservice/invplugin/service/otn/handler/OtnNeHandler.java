/*
 * Turns fixed network element change events into OTN NE records; all three methods act only when
 * the source is FixedNetworkElement and otherwise return an empty result. Adds and updates pass
 * the incoming maps through a chain of helpers whose return values are not used, then hand back
 * that same list. Deletes forward the list unchanged. Updates also call TtpUtil.updateByNe for any
 * non-empty list before the source check, so that call runs whichever source raised the event.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.GneNameHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.ProductVersionHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.SubhealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlySupportSubHealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtnNeHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtnNeHandler.class);

    @Override
    public InvResType getResType() {
        // The OTN NE type this handler produces records for, also passed to the helpers that fill
        // subhealth and product version fields.
        return OtnResType.OTN_NE.getResType();
    }

        @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_NE] begin to add OTN_NE from {}", resType.getResType());
        ResChgResult result = new ResChgResult();
        // Null and empty lists both return here with an empty result, before any helper runs.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_NE] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // The helpers work on the list itself in the order written: subhealth properties and
            // product version first, then the subnet field and the gateway NE name.
            SubhealthHelper.handleOtnNeProperty(getResType(), list);
            ProductVersionHelper.fillProductVersion(getResType(), list);
            // Sets the subnet field of each NE through CommonFieldUtils from the record's
            // parent-subnet reference and its native id.
            CommonFieldUtils.setFieldResInsId(list, OTNNE.SUBNET_ID.getAnlyField(),
                    FixedNetworkElement.REF_PARENT_SUBNET.getRssField(),
                    FixedNetworkElement.REF_PARENT_SUBNET_NATIVE_ID.getRssField());
            //填充gne 网元名称
            GneNameHelper.fillGNEName(list, OTNNE.GNE_NAME.getAnlyField());
            // The same list instance, after the helper calls, becomes the add data.
            result.setAddDatas(list);
            LOGGER.info("[OTN_NE] exit OTN_NE method handleResAdd from FixedNetworkElement.");
            LOGGER.info("[OTN_NE] AddDatas size  = {}.", list.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> list) {
        ResChgResult result = new ResChgResult();
        LOGGER.info("[OTN_NE] begin to update OTN_NE from {}", resType.getResType());
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_NE] list from {} is empty", resType.getResType());
            return result;
        } else {
            // Runs before the source-type check below, so it applies to any non-empty update list,
            // not only FixedNetworkElement ones.
            TtpUtil.updateByNe(list);
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            SubhealthHelper.handleOtnNeProperty(getResType(), list);
            // Update runs this support-subhealth step, which add does not, and skips the subnet
            // field step that add performs.
            AnlySupportSubHealthHelper.updateIsSupportSubHealth(list);
            ProductVersionHelper.fillProductVersion(getResType(), list);
            //填充gne 网元名称
            GneNameHelper.fillGNEName(list, OTNNE.GNE_NAME.getAnlyField());
            result.setUpdateDatas(list);
            LOGGER.info("[OTN_NE] exit OTN_NE method handleResUpdate from FixedNetworkElement.");
            LOGGER.info("[OTN_NE] UpdateDatas size  = {}.", list.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_NE] begin to delete OTN_NE from {}", resType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_NE] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // Deleted NEs are forwarded as they arrive, with no lookup or filtering.
            result.setDelDatas(list);
            LOGGER.info("[OTN_NE] exit OTN_NE method handleResDelete from FixedNetworkElement.");
            LOGGER.info("[OTN_NE] DeleteDatas size  = {}.", list.size());
        }
        return result;
    }


}

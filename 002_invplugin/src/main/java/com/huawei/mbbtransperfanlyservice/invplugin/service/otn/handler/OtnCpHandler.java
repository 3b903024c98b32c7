/*
 * Turns change batches into OTN_CP add, update and delete data, taking input from OTN_NE analysis
 * rows and fixed network card rows. Each handler returns an empty ResChgResult for an empty batch
 * or any other source type. OTN_NE changes map onto existing OTN_CP rows: add and update build
 * update rows through AnlyOtnCpHelper, and delete walks from NE common UUIDs to NE resource
 * instance ids to OTN_CP rows by DEV_ID. Card rows become OTN_CP rows themselves; they are kept
 * only when their product name is in the otn domain, and DEV_ID is filled on add.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNCP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkCard;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.expression.OtnDomainTypeExp;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtnCpHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OtnCpHandler
 *
 */
public class OtnCpHandler extends ResChgHandler {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OtnCpHandler.class);

    @Override
    public InvResType getResType() {
        // Target type used by every helper call and query below.
        return OtnResType.OTN_CP.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_CP] begin to add OTN_CP from {}, list size = {}.", invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        // 分析类型增加数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_CP] list from {} is empty", invResType.getResType());
            return result;
        }
        // An OTN_NE add yields update rows for existing OTN_CP rows, passed through removePrefix
        // for the target type; the update path stores them without it.
        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnCpHelper.processCardByAnlyOtnNe(list, getResType());
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResAdd from OTN_NE.");
            LOGGER.info("[OTN_CP] AddDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            /*
             * otncp只需要判断是OTN的域，属于OTN的才生成otncp
             **/
            List<Map<String, Object>> newList = new ArrayList<>();
            list.forEach(map -> {
                // The product name is read from each card row with the element's RSS product name
                // field. A missing value becomes an empty string before the domain check, and rows
                // that fail the check are dropped.
                if (OtnDomainTypeExp.isInDomainTypeValues(Objects.toString(map.get(FixedNetworkElement.PRODUCT_NAME.getRssField()), ""))) {
                    newList.add(map);
                }
            });

            // 过滤后数据为空直接返回
            if (CollectionUtils.isEmpty(newList)) {
                LOGGER.info("[OTN_CP] newlist from {} after domainType filter is empty", invResType.getResType());
                return result;
            }

            /**
             * dev_id需要 将ne -nativeId 和卡的refParentFDN转换成RES_INS_ID 来填充，相等即表明对应关系
             */
            CommonFieldUtils.setFieldResInsId(newList, OTNCP.DEV_ID.getAnlyField(),
                    FixedNetworkCard.REF_PARENT_NE.getRssField(), FixedNetworkCard.NE_NATIVE_ID.getRssField());

            result.setAddDatas(newList);
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResAdd from FixedNetworkCard.");
            LOGGER.info("[OTN_CP] AddDatas size  = {}", newList.size());
            return result;
        }

        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_CP] begin to update OTN_CP from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // 分析类型修改数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_CP] list from {} is empty", invResType.getResType());
            return result;
        }
        // Called on every non-empty update batch before the source type is checked, so it also
        // runs for source types that end at the empty result below.
        OneTtpUtil.updateONEProperty(invResType, OTNCP.DSRC_RES_ID.getAnlyField(), list);
        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnCpHelper.processCardByAnlyOtnNe(list, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResUpdate from OTN_NE.");
            LOGGER.info("[OTN_CP] UpdateDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            // Card updates are forwarded unchanged; unlike on add, no domain filter or DEV_ID fill
            // is applied here.
            result.setUpdateDatas(list);
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResUpdate from FixedNetworkCard. ");
            LOGGER.info("[OTN_CP] UpdateDatas size  = {}.", list.size());
            return result;
        }
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_CP] begin to delete OTN_CP from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // 分析类型删除数据判断
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_CP] list from {} is empty", invResType.getResType());
            return result;
        }
        if (Objects.equals(invResType, OtnResType.OTN_NE.getResType())) {
            // otncp的DEV_ID是otnne的RES_INS_ID，只能通过 otnne id 去拉otnne再去拉otncp
            Set<String> neCommonUuid = new HashSet<>(list.size());
            for (Map<String, Object> data : list) {
                neCommonUuid.add(AnlyStringUtils.valueOf(data.get(OTNNE.COMMON_UUID.getFieldName())));
            }
            // Looks the NEs up in the source type's own store by common UUID, fetching only the
            // common UUID and resource instance id columns.
            Map<String, Map<String, Object>> otnNeMap = AnlyQueryUtils.queryByIds(invResType.getResType(),
                    neCommonUuid, OTNNE.COMMON_UUID.getFieldName(), Arrays.asList(OTNNE.COMMON_UUID.getFieldName(),
                            OTNNE.RES_INS_ID.getFieldName()), 300);
            Set<String> resInsIds = new HashSet<>();
            otnNeMap.values().forEach(otnNe -> {
                String resInsId = Objects.toString(otnNe.get(OTNNE.RES_INS_ID.getFieldName()), "");
                // Missing ids became empty strings above, and isNumeric rejects empty strings and
                // any value with a non-digit such as a sign, so only all-digit ids are kept. For
                // example, NEs returning 12 and an empty id leave just 12, and only OTN_CP rows
                // with DEV_ID 12 are fetched.
                if (StringUtils.isNumeric(resInsId)) {
                    resInsIds.add(resInsId);
                }
            });
            // Only the common UUID and DEV_ID of each matching OTN_CP row are fetched, and these
            // reduced rows become the delete data.
            Map<String, Map<String, Object>> otnCpMap = AnlyQueryUtils.queryByIds(getResType().getResType(), resInsIds,
                    OTNCP.DEV_ID.getFieldName(), Arrays.asList(OTNCP.COMMON_UUID.getFieldName(),
                            OTNCP.DEV_ID.getFieldName()), 300);
            result.setDelDatas(new ArrayList<>(otnCpMap.values()));
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResDelete from OTN_NE.");
            LOGGER.info("[OTN_CP] DeleteDatas size  = {}.", otnCpMap.values().size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_CARD.getResType())) {
            // domainType不是OTN的直接过滤
            List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(OTNCP.DOMAIN_TYPE.getAnlyField(),
                    Collections.singletonList("otn"), list);
            result.setDelDatas(newList);
            LOGGER.info("[OTN_CP] exit OTN_CP method handleResDelete from FixedNetworkCard. ");
            LOGGER.info("[OTN_CP] DeleteDatas size  = {}.", list.size());
            return result;
        }
        return result;
    }
}

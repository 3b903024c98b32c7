/*
 * Maps inventory change events onto OTN laser records, with each of the three change methods
 * branching on the source type that raised the event. NE events are expanded into laser rows by
 * AnlyOtnLaserHelper for add and update. For delete, NE events are resolved by a two-step query
 * from NE to lasers. AI laser events are passed through, with a domain-type filter on add and
 * delete. A null or empty list, or a source type that matches no branch, yields an empty
 * ResChgResult.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNLaser;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai.AIResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtnLaserHelper;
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

public class OtnLaserHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtnLaserHandler.class);

    @Override
    public InvResType getResType() {
        // The type every list returned by this handler describes, also used as the target when
        // expanding NE rows and when querying lasers on delete.
        return OtnResType.OTN_LASER.getResType();
    }

        @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTN_Laser] begin to add OTN_Laser from {}, list size = {}."
                , resType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        // CollectionUtils.isEmpty is true for null as well as an empty list, so neither reaches
        // the branches below.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_Laser] list from {} is empty", resType.getResType());
            return result;
        }

        // Add events are matched against OTN_NE here, while update and delete below match the
        // common NE type instead.
        if (Objects.equals(resType, OtnResType.OTN_NE.getResType())) {
            List<Map<String, Object>> newList = AnlyOtnLaserHelper.processOtnLaserByNe(list, getResType());
            // Rows derived from an added NE are reported as update data, not add data, after
            // passing through AnlyCommonHelper.removePrefix with this handler's type.
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[OTN_Laser] exit OTN_Laser method handleResAdd from OTN_NE.");
            LOGGER.info("[OTN_Laser] AddDatas size  = {}.", newList.size());
        } else if (Objects.equals(resType, AIResType.LASER.getResType())) {
            // Keeps only entries that PropertyFilterUtil passes on the domain-type field against
            // the single value "otn", so a laser list from the AI source may shrink or empty out.
            List<Map<String, Object>> newlist =PropertyFilterUtil.propertyFilter(OTNLaser.DOMAIN_TYPE.getAnlyField(),
                    Collections.singletonList("otn"), list);
            // If nothing survives the filter, the result stays empty instead of carrying an empty
            // add list.
            if (CollectionUtils.isEmpty(newlist)) {
                LOGGER.info("[OTN_Laser] newlist from {} after domainType filter is empty", resType.getResType());
                return result;
            }
            result.setAddDatas(newlist);

            LOGGER.info("[OTN_Laser] exit OTN_Laser method handleResAdd from AI.Laser.");
            LOGGER.info("[OTN_Laser] AddDatas size  = {}", newlist.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_Laser] begin to update OTN_Laser from {}", resType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_Laser] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // Unlike the add path, these rows are set as update data without going through
            // removePrefix.
            List<Map<String, Object>> newList = AnlyOtnLaserHelper.processOtnLaserByNe(list, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[OTN_Laser] exit OTN_Laser method UpdateDatas from NE.");
            LOGGER.info("[OTN_Laser] UpdateDatas size  = {}.", newList.size());
        } else if (Objects.equals(resType, AIResType.LASER.getResType())) {
            // AI laser updates are forwarded unchanged, without the domain-type filter used by add
            // and delete.
            result.setUpdateDatas(list);
            LOGGER.info("[OTN_Laser] exit OTN_Laser method handleResUpdate from AI.Laser. ");
            LOGGER.info("[OTN_Laser] UpdateDatas size  = {}.", list.size());
        }
        return result;
    }

        @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> list) {
        LOGGER.info("[OTN_Laser] begin to delete OTN_Laser from {}", resType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTN_Laser] list from {} is empty", resType.getResType());
            return result;
        }

        if (Objects.equals(resType, CommonResType.NE.getResType())) {
            // Collects the common UUIDs of the deleted NEs; a UUID repeated in the list collapses
            // to one query key.
            Set<String> neCommonUuid = new HashSet<>(list.size());
            for (Map<String, Object> map : list) {
                neCommonUuid.add(AnlyStringUtils.valueOf(map.get(NE.COMMON_UUID.getFieldName())));
            }
            // First query: looks up the NE records by common UUID, fetching only the UUID and
            // resource instance id columns.
            Map<String, Map<String, Object>> neMap = AnlyQueryUtils.queryByIds(resType.getResType(), neCommonUuid,
                    NE.COMMON_UUID.getFieldName(), Arrays.asList(NE.COMMON_UUID.getFieldName(),
                            NE.RES_INS_ID.getFieldName()), 300);

            Set<String> resInsIds = new HashSet<>();
            neMap.values().forEach(otnNe -> {
                String resInsId = Objects.toString(otnNe.get(NE.RES_INS_ID.getFieldName()), "");
                // A missing id, or any value containing a non-digit such as "-1" or "12a", fails
                // isNumeric and is skipped; "1024" is kept.
                if (StringUtils.isNumeric(resInsId)) {
                    resInsIds.add(resInsId);
                }
            });

            // Second query: finds lasers whose device id equals one of the collected NE instance
            // ids, so an NE with id 1024 selects every laser with DEV_ID 1024, returning only
            // their UUID and device id.
            Map<String, Map<String, Object>> otnLaserMap = AnlyQueryUtils.queryByIds(getResType().getResType(),
                    resInsIds, OTNLaser.DEV_ID.getFieldName(),
                    Arrays.asList(OTNLaser.COMMON_UUID.getFieldName(), OTNLaser.DEV_ID.getFieldName()), 300);
            // The query returns a map, so its values are copied into a new list for the delete
            // data.
            result.setDelDatas(new ArrayList<>(otnLaserMap.values()));
            LOGGER.info("[OTN_Laser] exit OTN_Laser method handleResDelete from NE.");
            LOGGER.info("[OTN_Laser] DeleteDatas size  = {}.", otnLaserMap.values().size());
        } else if (Objects.equals(resType, AIResType.LASER.getResType())) {
            // Deletes from the AI source get the same "otn" domain-type filter as adds, so lasers
            // failing it are left out of the delete data.
            List<Map<String, Object>> newList =PropertyFilterUtil.propertyFilter(OTNLaser.DOMAIN_TYPE.getAnlyField(),
                    Collections.singletonList("otn"), list);
            result.setDelDatas(newList);
            LOGGER.info("[OTN_Laser] exit OTN_Laser method handleResDelete from AI.Laser. ");
            LOGGER.info("[OTN_Laser] DeleteDatas size  = {}.", newList.size());
        }
        return result;
    }


}

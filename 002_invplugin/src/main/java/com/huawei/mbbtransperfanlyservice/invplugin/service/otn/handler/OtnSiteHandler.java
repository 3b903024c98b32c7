/*
 * Turns fixed network element change records into OTN site add and update results. Each handler
 * walks the incoming maps once, skips records without a native id, and keeps as site rows only
 * those whose native id contains "ONE". In the same pass it separately collects every record that
 * names a parent ONE by both resource id and native id. When any such records exist, the collected
 * maps go to AnlyOtnSiteHelper to fill relation data into the same result; otherwise the result
 * carries only the filtered site rows. The update path first runs TtpUtil.updateByOne on the raw
 * list and also records NE resource ids for the helper.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper.AnlyOtnSiteHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * OTN站点处理类
 *
 */
public class OtnSiteHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnSiteHandler.class);

    /**
     * Resource type this handler produces, used to route changes to it.
     */
    @Override
    public InvResType getResType() {
        return OtnResType.OTN_SITE.getResType();
    }

    /**
     * 从fixedNetworkElement中获取OTNSite的属性,生成OtnSite
     *
     * @param invResType InvResType
     * @param list       fixedNetworkElement list
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTNSite] begin to add OTNSite from {}, list size = {}.",
                invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        // CollectionUtils treats null the same as an empty list, so either returns an empty result
        // with nothing set.
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTNSite] list from {} is empty", invResType.getResType());
            return result;
        }

        List<Map<String, Object>> filtedData = new ArrayList<>();
        // Maps a parent ONE resource id to its native id; when several records share a resource
        // id, the last one read wins.
        Map<String, String> oneResIdKeyFdnValue = new HashMap<>();
        List<Map<String, Object>> need2GeneratorRelList = new ArrayList<>();
        list.forEach(rawData -> {
            // The null default keeps a missing field as null instead of the text "null", so the
            // empty check below rejects it.
            String fdnOfNE = Objects.toString(rawData.get(FixedNetworkElement.NATIVE_ID.getRssField()), null);
            if (StringUtils.isEmpty(fdnOfNE)) {
                LOGGER.error("[OTNSite] nativeId Data is Empty, Cant add to Otnsite");
                // Returning from the lambda skips only this record; the loop goes on with the next
                // one.
                return;
            }
            // Only records whose native id contains "ONE" become site rows, but every other record
            // with a native id can still feed the relation list below.
            if (fdnOfNE.contains("ONE")) {
                filtedData.add(rawData);
            }
            String resIdOfONE =
                    Objects.toString(rawData.get(FixedNetworkElement.REF_PARENT_ONE.getRssField()), null);
            String fdnOfONE =
                    Objects.toString(rawData.get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getRssField()), null);
            // Both the parent resource id and the parent native id must be non-empty, or the
            // record gets no relation data.
            if (StringUtils.isNoneEmpty(resIdOfONE, fdnOfONE)) {
                oneResIdKeyFdnValue.put(resIdOfONE, fdnOfONE);
                need2GeneratorRelList.add(rawData);
            }
        });
        // The site rows are set before the early return, so they are returned even when no
        // relations are needed.
        result.setAddDatas(filtedData);

        if (CollectionUtils.isEmpty(need2GeneratorRelList)) {
            LOGGER.info("[OTNSite] no need to generate");
            return result;
        }

        // The helper writes relation data into this result, next to the site rows already set.
        AnlyOtnSiteHelper.fillRelationInAdd(result, oneResIdKeyFdnValue, need2GeneratorRelList);
        LOGGER.info("[OTNSite] exit OTNSite method handleResAdd from FixedNetworkElement. AddDataSize = {}.",
                filtedData.size());
        return result;
    }

    /**
     * 将受影响的站点挂到更新
     *
     * @param invResType InvResType
     * @param list       fixedNetworkElement list
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[OTNSite] begin to update OTNSite from {}, list size = {}.",
                invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.info("[OTNSite] list from {} is empty", invResType.getResType());
            return result;
        }
        // Runs on the whole raw list before filtering; the loop below then reads these same maps.
        TtpUtil.updateByOne(list);

        List<Map<String, Object>> filtedData = new ArrayList<>();
        Map<String, String> neResIdKeyFdnValue = new HashMap<>();
        Map<String, String> oneResIdKeyFdnValue = new HashMap<>();
        List<Map<String, Object>> need2GeneratorRelList = new ArrayList<>();
        list.forEach(rawData -> {
            String fdnOfNE = Objects.toString(rawData.get(FixedNetworkElement.NATIVE_ID.getRssField()), null);
            if (StringUtils.isEmpty(fdnOfNE)) {
                LOGGER.error("[OTNSite] nativeId Data is Empty, Cant add to Otnsite");
                return;
            }
            if (fdnOfNE.contains("ONE")) {
                filtedData.add(rawData);
            }
            String resIdOfONE =
                    Objects.toString(rawData.get(FixedNetworkElement.REF_PARENT_ONE.getRssField()), null);
            String fdnOfONE =
                    Objects.toString(rawData.get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getRssField()), null);
            // May be null; HashMap accepts a null key, so one record without a resource id still
            // gets an entry.
            String resIdOfNE = Objects.toString(rawData.get(FixedNetworkElement.RES_ID.getRssField()), null);
            if (StringUtils.isNoneEmpty(resIdOfONE, fdnOfONE)) {
                oneResIdKeyFdnValue.put(resIdOfONE, fdnOfONE);
                // Both maps are filled only under the same condition that adds the record to the
                // relation list, so all three stay in step.
                neResIdKeyFdnValue.put(resIdOfNE, fdnOfNE);
                need2GeneratorRelList.add(rawData);
            }
        });
        // Site rows go out as update data here, not as add data.
        result.setUpdateDatas(filtedData);
        if (CollectionUtils.isEmpty(need2GeneratorRelList)) {
            LOGGER.info("[OTNSite] no need to generate");
            return result;
        }

        // Unlike the add path, the helper also receives the NE resource id to native id map.
        AnlyOtnSiteHelper.fillRelationInUpdate(result, oneResIdKeyFdnValue, neResIdKeyFdnValue,
                need2GeneratorRelList);
        LOGGER.info("[OTNSite] exit OTNSite method handleResUpdate from FixedNetworkElement."
                + " UpdateDatas size  = {}.", filtedData.size());
        return result;
    }
}

/*
 * Packages inventory rows into InvDataModel messages and posts them as JSON to the inventory
 * collector REST endpoint. The public updateInvData and deleteByRelation split their input into
 * chunks of 1000 rows and wrap each chunk with buildInvDataModel. They send the chunks one after
 * another through retryPostInvData, which repeats postInvData until it sees HTTP 200 or runs out
 * of retries. The caller is blocked during the retry waits, and a chunk that keeps failing is only
 * logged, never reported back.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InvDataModel;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上报模型数据的工具类
 */
public final class InvDataUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(DelAnlyDataUil.class);

    /**
     * 上报模型数据URL
     */
    private static final String INV_SYNC_DATA_URL = "/rest/trafficinvcollectorservice/v1/inv/data";

    /**
     * 重试调用接口的间隔：5s
     */
    private static final long RETRY_GAP = 5000L;

    /**
     * 最大的重试次数
     */
    private static final int RETRY_TIMES = 3;

    private InvDataUtil() {
    }

    /**
     * 构建上报模型数据对象
     * @param action 动作
     * @param dataType 数据类型
     * @param ownerType 拥有者
     * @param srcResType 资源类型
     * @param dataList 数据列表
     * @return 上报模型数据对象
     */
    public static InvDataModel buildInvDataModel(InventorySetting.OpertType action,
                                                 InventorySetting.DataType dataType,
                                                 InventorySetting.OwnerType ownerType,
                                                 String srcResType,
                                                 List<Map<String, Object>> dataList) {
        // The enum arguments are dereferenced for their names, so a null action, data type or
        // owner throws NullPointerException.
        InvDataModel model = new InvDataModel();
        model.setAction(action.getName());
        model.setDataType(dataType.getName());
        model.setOwner(ownerType.getName());
        model.setResType(srcResType);
        model.setDatas(dataList);

        return model;
    }

    /**
     * 上报模型数据到API
     *
     * @param invDataModel 入参
     * @return HTTP状态码
     */
    private static int postInvData(InvDataModel invDataModel) {
        RestfulParametes restfulParameters = new RestfulParametes();
        restfulParameters.putHttpContextHeader("Content-Type", "application/json");
        // The whole model, including every row in the chunk, is serialized with fastjson as the
        // request body.
        restfulParameters.setRawData(JSONObject.toJSONString(invDataModel));
        try {
            RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = restAdapter.post(INV_SYNC_DATA_URL, restfulParameters);
            if (response == null) {
                LOGGER.error("postInvData response is null");
                return -1;
            }

            // Any status other than 200, other 2xx codes included, collapses to -1. The result is
            // therefore 200 or -1 unless an unchecked exception escapes.
            if (response.getStatus() != 200) {
                LOGGER.error("postInvData response status is {}", response.getStatus());
                return -1;
            }

            LOGGER.info("postInvData response is {}", JSONObject.toJSONString(response));
            return response.getStatus();
        } catch (ServiceException e) {
            LOGGER.error("postInvData ServiceException", ExceptionUtils.getRootCause(e));
            return -1;
        }
    }

    /**
     * 上报模型数据到API<重试机制>
     *
     * @param invDataModel 入参
     */
    private static void retryPostInvData(InvDataModel invDataModel) {
        int status = postInvData(invDataModel);
        int retryCount = 0;
        // The first attempt runs before the loop. Each pass sleeps 5 seconds and retries, until
        // the status is 200 or three retries have run.
        while (status != 200 && retryCount < RETRY_TIMES) {
            // 设置重试间隔时间
            try {
                Thread.sleep(RETRY_GAP);
                ++retryCount;
                status = postInvData(invDataModel);
                LOGGER.error("postInvData retryCount = {}, status = {}", retryCount, status);
            } catch (InterruptedException e) {
                LOGGER.error("invoke {} error: {}", INV_SYNC_DATA_URL, ExceptionUtils.getRootCause(e));
                // Restores the interrupt flag that sleep cleared and abandons this chunk. Later
                // chunks in the caller's loop still post once, but their retry sleeps throw at
                // once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * 触发删除关系事件到API
     *
     * @param srcResType 源资源类型
     * @param dstResType 目的资源类型
     * @param relations 关系记录
     */
    public static void deleteByRelation(String srcResType, String dstResType, List<Map<String, Object>> relations) {
        // 校验输入参数
        if (CollectionUtils.isEmpty(relations)) {
            return;
        }

        // 添加目的资源类型
        List<Map<String, Object>> deleteRelations = new ArrayList<>(relations.size());
        // Each row is copied with upper-cased keys, so the caller's maps stay unchanged. Keys that
        // differ only in case collapse to one, the last one iterated wins, and Locale.ROOT keeps
        // the casing independent of the server locale.
        relations.forEach(map -> {
            Map<String, Object> relation = new HashMap<>(map.size());
            map.forEach((key, value) -> relation.put(key.toUpperCase(Locale.ROOT), value));
            // Adds the destination resource type under the upper-cased DST_RESTYPE column name,
            // overwriting any same-named key from the row.
            relation.put(InventorySetting.RelationColumn.DST_RESTYPE.getName().toUpperCase(Locale.ROOT), dstResType);
            deleteRelations.add(relation);
        });

        // 将数据按1000条切分为多条消息
        List<List<Map<String, Object>>> partList = Lists.partition(deleteRelations, 1000);
        partList.forEach(part -> {
            InvDataModel model = buildInvDataModel(InventorySetting.OpertType.DELETE,
                    InventorySetting.DataType.RELATION, InventorySetting.OwnerType.ANLY_MODEL, srcResType, part);

            // 触发删除事件
            retryPostInvData(model);
        });
    }

    /**
     * 触发更新数据到API
     *
     * @param srcResType 源资源类型
     * @param dataList 数据列表
     */
    public static void updateInvData(String srcResType, List<Map<String, Object>> dataList) {
        // 校验输入参数
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        // Only the first row is logged, as a sample of the payload.
        LOGGER.warn("updateInvData srcResType = {},data 0 is = {}", srcResType, JSONObject.toJSONString(dataList.get(0)));

        // The chunks are views over the caller's list, so that list must not be modified until all
        // posts finish.
        List<List<Map<String, Object>>> partList = Lists.partition(dataList, 1000);
        partList.forEach(part -> {
            InvDataModel model = buildInvDataModel(InventorySetting.OpertType.UPDATE,
                    InventorySetting.DataType.RESOURCE, InventorySetting.OwnerType.ANLY_MODEL, srcResType, part);

            // 触发更新事件
            retryPostInvData(model);
        });
    }
}

/*
 * Base class for assists that compute property values for one resource type. A subclass names its
 * ANLY resource through getAnlyRes, and methods marked @PropertyFor supply the value of the named
 * property. setLongId reads the record's own res_ins_id field. getDevProperty finds a related
 * resource embedded in the record under dstResType by matching that resource's dsrcResID against a
 * native id read from the record.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.assist;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 默认函数
 *
 */
public abstract class DefaultAssist {
    /**
     * debug用日志打印器
     */
    protected static final Logger LOGGER = OssLogFactory.getLogger(DefaultAssist.class);

    /**
     * anly中该资源的res_ins_id字段名
     */
    private final String resInsIdField;

    {
        // Built once per instance from the subclass's resource name; for example, "NativeETHELine"
        // gives "ANLY.NativeETHELine.res_ins_id".
        resInsIdField = "ANLY." + getAnlyRes() + ".res_ins_id";
    }

    /**
     * 资源类型
     * @return anly中该资源对应的资源类型
     */
    abstract String getAnlyRes();

    /**
     * Appends the suffix, so type "X" yields key "X.dsrcResID".
     */
    String getAnlyResDSrcResID(String anlyResType) {
        return anlyResType + ".dsrcResID";
    }

    /**
     * setLongId
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("uuid")
    public Object setLongId(InvResType invResType, Map<String, Object> map) {
        LOGGER.info("Start to set longId, res_ins_id field is {}", resInsIdField);
        Object uuid = map.get(resInsIdField);
        // A missing id is only logged, and null is still returned as the property value.
        if (uuid == null) {
            LOGGER.error("{} is empty!", resInsIdField);
        }
        return uuid;
    }

    /**
     * 获取设备属性
     * @param map 资源
     * @param srcNativeIdKey 源设备id
     * @param needProperty 需要的属性
     * @param dstResType 资源类型
     * @param isList 是否列表
     * @return 结果
     */
    public Object getDevProperty(Map<String, Object> map, String srcNativeIdKey, String needProperty, String dstResType,
            boolean isList) {
        LOGGER.info("DefaultAssist getDevProperty: {}", JsonUtil.toJson(map));
        // A missing key or a null value becomes "", which returns null.
        String nativeId = Objects.toString(map.get(srcNativeIdKey), "");
        if (StringUtils.isEmpty(nativeId)) {
            LOGGER.error("srcNativeIdKey: {}, nativeId is empty", srcNativeIdKey);
            return null;
        } else {
            LOGGER.warn("the value of {} is {}", srcNativeIdKey, nativeId);
        }

        // The embedded related resources are converted into a list of maps. When the list is
        // empty, no property value is produced.
        List<Map<String, Object>> anlyResList = JsonUtil.fromJson(JsonUtil.toJson(map.get(dstResType)),
                new ListMapTypeReference());
        // 资源无衍生时直接返回
        if (CollectionUtils.isEmpty(anlyResList)) {
            return null;
        }

        // The loop never breaks, so when several entries match, the last match wins; with no match
        // the result stays null.
        Object value = null;
        for (Map<String, Object> anlyRes : anlyResList) {
            // In list mode, nativeId is JSON array text, and an entry matches when its dsrcResID
            // appears in that array.
            if (isList) {
                // An entry without the dsrcResID key contributes "", which only matches if the
                // array holds "".
                String anlyResDSrcResID = (String) anlyRes.getOrDefault(getAnlyResDSrcResID(dstResType), "");
                LOGGER.warn("dstResType: {} anlyResDSrcResID: {}, nativeId: {}",
                        dstResType, anlyResDSrcResID, nativeId);
                // The array is parsed again for every entry. For example, '["a","b"]' with an
                // entry dsrcResID of "b" is a match.
                List<String> nativeIdList = JsonUtil.fromJson(nativeId,
                        "{0}<{1}>", List.class, String.class);
                if (nativeIdList.contains(anlyResDSrcResID)) {
                    value = anlyRes.get(needProperty);
                    LOGGER.warn("needProperty: {}, value: {}", needProperty, value);
                }
            } else {
                // In single mode, a match requires exact equality between the native id string and
                // the entry's dsrcResID.
                if (Objects.equals(nativeId, anlyRes.get(getAnlyResDSrcResID(dstResType)))) {
                    value = anlyRes.get(needProperty);
                }
            }
        }

        return value;
    }
}

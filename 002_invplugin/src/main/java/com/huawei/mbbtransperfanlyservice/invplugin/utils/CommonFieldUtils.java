/*
 * Fills derived fields in place in lists of inventory row maps. setFieldResInsId collects
 * resId-to-FDN pairs from all rows and resolves them in one batch through
 * ServiceTrailComUtil.getLongIdByNativeId. It then writes each row's long id into the target
 * field. The TTP-name setters build a hyphen-joined name from site, NE and TTP name, read either
 * by plain key or through alias lookups, and store it in the target field.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.AnlyArrayExp;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class CommonFieldUtils {
    private static final String HYPHEN = "-";

    private CommonFieldUtils() {
    }

    /**
     * 设置外键
     *
     * @param invList         资源list
     * @param field           需要赋值的字段key
     * @param resIdField      关联id字段key
     * @param fdnField 关联id的fdn字段key
     */
    public static void setFieldResInsId(List<Map<String, Object>> invList, String field, String resIdField,
                                        String fdnField) {
        if (CollectionUtils.isEmpty(invList)) {
            return;
        }
        // Sized by row count because each row adds at most one entry. Rows with a blank resId or
        // FDN are skipped, and a repeated resId keeps the last FDN seen.
        Map<String, String> resIdKeyFdnValue = new HashMap<>(CollectionUtils.size(invList));
        invList.forEach(map -> {
            String resId = Objects.toString(map.get(resIdField), "");
            String fdn = Objects.toString(map.get(fdnField), "");
            if (StringUtils.isNoneBlank(resId, fdn)) {
                resIdKeyFdnValue.put(resId, fdn);
            }
        });
        // One batched lookup covers all rows, and the second pass only reads from this map.
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        invList.forEach(map -> {
            String resId = Objects.toString(map.get(resIdField), "");
            if (StringUtils.isNotBlank(resId)) {
                IDGenModel model = resIdKeyModelValue.get(resId);
                // A row whose id was not resolved keeps whatever value the field already had.
                if (model != null) {
                    map.put(field, model.getLongId());
                }
            }
        });
    }

    /**
     * 得到TTPName
     *
     * @param siteName 站点name
     * @param neName   网元name
     * @param ttpName  ttpName
     * @return TTPName
     */
    public static String getTtpName(String siteName, String neName, String ttpName) {
        String newTtpName = ttpName;
        // A blank TTP name becomes a placeholder, so the built name still ends with a TTP segment.
        if (StringUtils.isBlank(ttpName)) {
            newTtpName = "NEED_TO_BE_UPDATE";
        }
        List<String> nameList = Lists.newArrayList(siteName, neName, newTtpName);
        // Blank site or NE names are dropped rather than leaving empty segments. For example,
        // ("S1", "", "TTP3") gives "S1-TTP3", and all-blank input gives "NEED_TO_BE_UPDATE".
        return nameList.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining(HYPHEN));
    }

    /**
     * 设置TTPName
     *
     * @param invList     资源列表
     * @param field       TTPName字段
     * @param siteNameKey 站点key
     * @param neNameKey   网元key
     * @param ttpNameKey  ttp名称
     */
    public static void setTtpName(List<Map<String, Object>> invList, String field, String siteNameKey, String neNameKey, String ttpNameKey) {
        // invList must not be null here. Missing keys become empty strings and so are left out of
        // the joined name.
        invList.forEach(data -> {
            String siteName = Objects.toString(data.get(siteNameKey), "");
            String neName = Objects.toString(data.get(neNameKey), "");
            String ttpName = Objects.toString(data.get(ttpNameKey), "");
            setTtpNameByValue(data, field, siteName, neName, ttpName);
        });
    }

    /**
     * Site and NE names come from nested data found through the alias rather than plain keys,
     * while the TTP name is still read directly by key.
     */
    public static void setTtpNameByAlias(List<Map<String, Object>> invList, String field, String siteAlias, String neAlias, String ttpNameKey) {
        invList.forEach(data -> {
            String siteName = getValueByAlias(data, siteAlias);
            String neName = getValueByAlias(data, neAlias);
            String ttpName = Objects.toString(data.get(ttpNameKey), "");
            setTtpNameByValue(data, field, siteName, neName, ttpName);
        });
    }

    private static String getValueByAlias(Map<String, Object> data, String alias) {
        // Fetches the nested data for the alias's resource type and reads, as a string, the NAME
        // field for that alias.
        return AnlyArrayExp.getStrFromList(PortUtil.getInvDataFromMap(RssResType.getRssName(alias), data), FixedNetworkElement.NAME.getRssField(alias));
    }

    private static void setTtpNameByValue(Map<String, Object> data, String field, String siteName, String neName, String ttpName) {
        String fullPortName = getTtpName(siteName, neName, ttpName);
        data.put(field, fullPortName);
    }

}

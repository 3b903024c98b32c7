/*
 * Filters inventory rows and relation models. One filter drops rows whose instance id is not
 * numeric; the other drops incomplete relations and keeps only the first relation per key,
 * preserving input order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

public final class FilterDuplicateUtils {

    private static final String SEPARATOR = "-";

    private FilterDuplicateUtils() {
    }

    // 只保留res_ins_id为数字的数据
    public static List<Map<String, Object>> filterDuplicateId(List<Map<String, Object>> list, String resType) {
        // The map key is resType plus ".res_ins_id"; a missing value becomes the string "null",
        // which NumberUtils.isNumber rejects, so the row is dropped.
        return list.stream().filter(data -> NumberUtils
                .isNumber(String.valueOf(data.get(resType + "." + "res_ins_id"))))
                .collect(Collectors.toList());
    }

    /**
     * 过滤重复的关系数据
     *
     * @param relationList 关系数据
     * @return 过滤后的关系列表
     */
    public static List<InvRelationModel> filterRelDuplicateId(List<InvRelationModel> relationList) {
        if (CollectionUtils.isEmpty(relationList)) {
            // A null or empty list is returned as is, not copied.
            return relationList;
        }

        // 记录唯一key的集合
        Set<String> keySet = new HashSet<>();

        // keySet is shared across the stream, so this filter is stateful and relies on the stream
        // being sequential.
        return relationList.stream().filter(model -> isEffectiveModel(model, keySet)).collect(Collectors.toList());
    }

    /**
     * 过滤同时满足唯一数据、且源、目的uuid都不为空的数据
     *
     * @param model 数据
     * @param keySet 集合
     * @return 校验结果
     */
    private static boolean isEffectiveModel(InvRelationModel model, Set<String> keySet) {
        if (model == null) {
            return false;
        }

        if (StringUtils.isEmpty(model.getSrcUuid())) {
            return false;
        }

        if (StringUtils.isEmpty(model.getDstUuid())) {
            return false;
        }

        // Source "a", destination "b", destination type "T" and service "S" give "a-b-T-S"; a
        // later model with the same four values is dropped.
        String key = model.getSrcUuid() + SEPARATOR + model.getDstUuid() + SEPARATOR + model.getDstResType()
                + SEPARATOR + model.getServiceType();
        if (keySet.contains(key)) {
            return false;
        }

        keySet.add(key);
        return true;
    }
}

/*
 * Converts records whose keys carry a resource-type prefix into maps keyed by bare property names,
 * or strips blank prefixed entries in place. Both format methods build one new map per input
 * record, even when it ends up empty, in the input order, and leave the input maps unchanged.
 * filterNullValue instead edits the given maps directly and returns nothing. A null list or
 * resType throws before any record is read.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 格式化上下文赋予前缀意义的工具类
 */
public final class ResultContextUtil {

    private ResultContextUtil() {
        // 工具类，禁止内部构造
    }

    /**
     * 按资源类型前缀选取数据，去掉前缀并过滤空值，构造新的数据返回
     *
     * @param orilist 原始泛型返回数据
     * @param resType 目标资源类型
     * @return 按照资源类型过滤的且去掉资源前缀的更新数据
     */
    public static List<Map<String, Object>> formatAddDataToUpdateData(List<Map<String, Object>> orilist, InvResType resType) {
        // 新建一个结果
        List<Map<String, Object>> newDatas = new ArrayList<>(orilist.size());

        // 指定过滤类型前缀
        String filterPrefix = resType.toString() + ".";

        // 第一层数据循环，一个数据格式一个数据
        orilist.forEach(data -> {
            // 新建一个map，用于填充数据
            Map<String, Object> newData = new HashMap<>(data.size());
            // 数据中选取key符合前缀的数据，过滤空数据，填入新的Map，等待填入新的List
            data.entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith(filterPrefix))
                    .filter(entry -> !StringUtils.isEmpty(Objects.toString(entry.getValue(), null)))
                    .forEach(entry -> newData.put(entry.getKey().substring(filterPrefix.length()), entry.getValue()));
            // 放入新的List
            newDatas.add(newData);
        });
        // Keys without the prefix are dropped, and so are values whose toString is null or "".
        // With the prefix "T.", {"T.a":1, "T.b":"", "U.c":2} becomes {"a":1}.
        return newDatas;
    }

    /**
     * 去掉前缀，构造新的数据返回
     *
     * @param orilist 源数据
     * @param resType 要过滤的资源类型
     * @return 新的，未处理空数据的更新数据
     */
    public static List<Map<String, Object>> formatAddToUpdateRmPrefix(List<Map<String, Object>> orilist, InvResType resType) {
        // 新建一个结果
        List<Map<String, Object>> newDatas = new ArrayList<>(orilist.size());

        // 指定过滤类型前缀
        String filterPrefix = resType.toString() + ".";

        // 第一层数据循环，一个数据格式一个数据
        orilist.forEach(data -> {
            // 新建一个map，用于填充数据
            Map<String, Object> newData = new HashMap<>(data.size());
            // 数据中选取key符合前缀的数据，填入新的Map，等待填入新的List
            data.entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith(filterPrefix))
                    .forEach(entry -> newData.put(entry.getKey().substring(filterPrefix.length()), entry.getValue()));
            // 放入新的List
            newDatas.add(newData);
        });
        // Same prefix stripping, but blank values are kept: {"T.a":1, "T.b":"", "U.c":2} becomes
        // {"a":1, "b":""}.
        return newDatas;
    }

    /**
     * 过滤掉含有空数据的属性
     *
     * @param orilist 源数据
     * @param resType 类型
     */
    public static void filterNullValue(List<Map<String, Object>> orilist, InvResType resType) {
        // Matches keys against resType.toString() with no trailing dot and removes those with a
        // null or empty value; keys without that text prefix stay, whatever their value.
        orilist.forEach(data -> data.entrySet().removeIf(
                entry -> entry.getKey().startsWith(resType.toString())
                        && StringUtils.isEmpty(Objects.toString(entry.getValue(), ""))));
    }
}

/*
 * Logs a sample of a list of row maps as JSON at warn level. The shorter overloads default the
 * count to 5 and the prefix to empty, and all end in the three-argument method. That method prints
 * the whole list when it has fewer rows than the count, otherwise evenly spaced rows. printLog
 * labels the output as full or partial and substitutes "Common" for an empty prefix.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 日志打印工具类
 *
 */
public final class LogPrintUtil {
    public static final String BEGIN_PROCESS = "Begin process: ";

    public static final String FINISH_PROCESS = "Finish process: ";

    private static final String ALL_DETAILS = "print all details: ";

    private static final String PART_DETAILS = "print part details: ";

    private static final int MAX_PRINT = 5;

    private static final Logger LOGGER = OssLogFactory.getLogger(LogPrintUtil.class);

    private LogPrintUtil() {
    }

    /**
     * printLimitedDetails
     *
     * @param orilist List<Map<String,  Object>>
     * @param count int
     */
    public static void printLimitedDetails(List<Map<String, Object>> orilist, int count) {
        printLimitedDetails(orilist, count, "");
    }

    /**
     * printLimitedDetails
     *
     * @param orilist List<Map<String,  Object>>
     */
    public static void printLimitedDetails(List<Map<String, Object>> orilist) {
        printLimitedDetails(orilist, MAX_PRINT);
    }

    /**
     * printLimitedDetails
     *
     * @param orilist List<Map<String,  Object>>
     * @param preStr String
     */
    public static void printLimitedDetails(List<Map<String, Object>> orilist, String preStr) {
        printLimitedDetails(orilist, MAX_PRINT, preStr);
    }

    /**
     * <p>调用该方法打印List集合
     * 最大打印数为5，如果传参大于5则还是按5打印
     *
     * @param orilist 原始数据集合
     * @param count 需要打印的数据条数
     * @param preStr 日志前缀
     */
    public static void printLimitedDetails(List<Map<String, Object>> orilist, int count, String preStr) {
        if (CollectionUtils.isEmpty(orilist)) {
            LOGGER.warn("print all details , orilist is empty.");
            return;
        }
        // Counts outside 1 to 5 are clamped to 5. For example, 0 or 9 both give 5.
        int printCount = (count <= 0 || count > MAX_PRINT) ? MAX_PRINT : count;
        // mod is the stride between sampled rows. With 3 rows and a count of 5 it is 0, so the
        // whole list is printed.
        int mod = orilist.size() / printCount;
        if (mod == 0) {
            printLog(preStr, JsonUtil.toJson(orilist), true);
            return;
        }

        List<Map<String, Object>> printDetail = new ArrayList<>(printCount);
        // Example: 12 rows with a count of 5 give stride 2, so indices 0, 2, 4, 6 and 8 are
        // printed. Since stride times count never exceeds the size, every index is in range.
        for (int i = 0; i < printCount; i++) {
            printDetail.add(orilist.get(i * mod));
        }
        printLog(preStr, JsonUtil.toJson(printDetail), false);
    }

    private static void printLog(String preStr, String details, boolean isAll) {
        String preStrNew = StringUtils.isEmpty(preStr) ? "Common" : preStr;
        if (isAll) {
            LOGGER.warn("{}: {}. {}.", preStrNew, ALL_DETAILS, details);
        } else {
            LOGGER.warn("{}: {}. {}.", preStrNew, PART_DETAILS, details);
        }
    }
}

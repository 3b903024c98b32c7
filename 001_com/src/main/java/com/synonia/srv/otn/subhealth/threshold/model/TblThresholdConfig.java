/*
 * Holds one threshold configuration row, with Lombok-generated accessors, and renders it as text,
 * one comma-separated line per indicator id.
 */
package com.synonia.srv.otn.subhealth.threshold.model;

import static com.synonia.srv.otn.subhealth.threshold.Constants.COMMA;
import static com.synonia.srv.otn.subhealth.threshold.Constants.UNDERLINE;

import java.math.BigDecimal;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 阈值模型类
 */
@Data
public class TblThresholdConfig {
    // 阈值编号
    private long thresholdId;

    // 阈值类型
    private String resType;

    // 阈值指标名称
    private String thresholdName;

    // 逗号分隔的指标编号
    private String indicatorIds = "";

    // 比较逻辑
    private String compareLogic;

    // 紧急阈值
    private BigDecimal emergency;

    // 重要阈值
    private BigDecimal high;

    // 次要阈值
    private BigDecimal middle;

    // 通知阈值
    private BigDecimal low;


    // 清除阈值比较逻辑
    private String clearLogic;

    // 清除阈值
    private BigDecimal clear;

    private String useType;

    private String i18nKey;
    // 阈值有效时间
    private long validTime;

    // 创建时间
    private long createTime;

    // 更新时间
    private long updateTime;

    public String toODAEStrForOtnSubhealth() {
        // isEmpty also covers a null indicatorIds set through the setter, giving an empty string
        // instead of a failure.
        if (StringUtils.isEmpty(indicatorIds)) {
            return "";
        }
        StringBuilder threshold = new StringBuilder();
        // split drops trailing empty items, so "101,102," gives two records, while "101,,102"
        // gives a record with an empty id.
        String[] indicators = indicatorIds.split(COMMA);
        for (String indicator : indicators) {
            threshold.append(indicator).append(COMMA);

            // 比较
            if (StringUtils.isBlank(compareLogic)) {
                // With no compare logic, the clear logic and clear value fill the second and third
                // fields. A null value here is appended as the text "null".
                threshold.append(clearLogic).append(COMMA);
                threshold.append(clear);
            } else {
                threshold.append(compareLogic).append(COMMA);
                // Example: ids "101", compareLogic ">", high 90, middle 80, clear null gives
                // "101,>,90_80,80,90," and then a line separator.
                threshold.append(high).append(UNDERLINE).append(middle);
            }

            // 非特殊处理的守候为空串
            threshold.append(COMMA).append(null == middle ? "" : middle);
            threshold.append(COMMA).append(null == high ? "" : high);
            threshold.append(COMMA).append(null == clear ? "" : clear);
            threshold.append(System.lineSeparator());
        }
        return threshold.toString();
    }
}

/*
 * Converts an OlapRequest into a NewModelRequestEx for the query layer, and turns raw result
 * values into localized display text. covertDataQueryDto adds status conditions and converts the
 * resource type with RequestConvertUtil. It then copies matching bean properties and rewrites the
 * dataset name and every property, indicator, filter and order column into the prefixed form
 * r<type>_p<name> or r<type>_i<name>. convertI18NValue builds a message key from a per-column
 * prefix in HEADER_FOR_I18N_MAP plus the value. It handles direction words separately and falls
 * back to "--" for blank, "null" or very negative values. The prefix map and the locale are fixed
 * when the class loads.
 */
package com.synonia.export.service.utils;

import com.synonia.srv.otn.subhealth.dataquery.utils.OChTrailCondUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * OLAP查询条件转换工具类<br>
 * 将OLAP请求条件转换为数据请求 以及 将i18n的字段值全部进行转换
 */
public final class DtoTransferUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(DtoTransferUtil.class);

    private static final String DATASET_PREFIX = "tbl_data_res_";

    private static final char UNDERLINE = '_';

    private static final String RES_INS_ID = "res_ins_id";

    private static final char PROPERTY_INDEX = 'p';

    private static final char INDICATOR_INDEX = 'i';

    private static final char DATASET_INDEX = 'r';

    private static final int SEC_TO_MIN = 60;

    private static final String INVALID_VALUE = "--";

    /**
     * Numeric values strictly below minus ten million are shown as INVALID_VALUE rather than
     * translated.
     */
    private static final double VALUE_INVALID_THRESHOLD = -10000000D;

    /**
     * Maps a result column name to the message-key prefix for its values. It is filled once in the
     * static block and only read afterwards.
     */
    private static final Map<String, String> HEADER_FOR_I18N_MAP = new HashMap<>();

    /**
     * Captured once at class load, so a later change of the system locale does not affect
     * convertI18NValue.
     */
    private static final Locale LOC = SysEnvironment.getLocale();

    private static final String NULL_STR = "null";

    private static final String OTN_SUBHEALTH_HEALTHSTATUS = "enum.healthStatus.";

    private static final String OTN_SUBHEALTH_ALARMSTATUS = "enum.alarmStatus.";

    private static final String OTN_SUBHEALTH_WARNINGTIME = "enum.warningTime.";

    /**
     * Raw direction spellings are matched by List.contains, that is by exact, case-sensitive
     * equality.
     */
    private static final List<String> OTN_UNI_OCH_DIRECTIONS = Arrays.asList("UNI", "unidirectional", "单向");

    private static final List<String> OTN_BI_OCH_DIRECTIONS = Arrays.asList("BI", "bidirectional", "双向");

    /**
     * 静态初始化Header里字段对应的i18n的语言前缀
     */
    static {
        // Keys in the r<type>_<i|p><id> form match the column names covertDataQueryDto builds. The
        // table.column keys serve headers named that way.
        HEADER_FOR_I18N_MAP.put("r7129_i10034", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("r7129_i10035", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("r7129_i10043", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("r7117_i10040", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("r7117_i10042", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("r7117_i10070", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("r7117_i10041", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("r7117_i10043", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("r7117_i10072", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("r7117_p1013", "enum.direction.");

        HEADER_FOR_I18N_MAP.put("t_fiberlink_history.healthStatus", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("t_fiberlink_history.alarmStatus", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("t_fiberlink_history.warningTime", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("t_fiberlink_history.handleStatus", "enum.handleStatus.");
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.healthStatus", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.alarmStatus", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.positiveWarningTime", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.reverseHealthStatus", OTN_SUBHEALTH_HEALTHSTATUS);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.reverseAlarmStatus", OTN_SUBHEALTH_ALARMSTATUS);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.negativeWarningTime", OTN_SUBHEALTH_WARNINGTIME);
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.handleStatus", "enum.handleStatus.");
        HEADER_FOR_I18N_MAP.put("t_ochtrail_history.direction", "enum.direction.");
    }

    private DtoTransferUtil() {
    }

    /**
     * 数据查询条件转为OLAP条件
     *
     * @param dataQueryDto 待转换数据查询条件
     * @return 返回OLAP条件
     * @throws ServiceException 转化异常
     */
    public static NewModelRequestEx covertDataQueryDto(OlapRequest dataQueryDto) throws ServiceException {

        // These two steps change the caller's request, and they come before the copy so that the
        // copied fields and every prefix below use the converted resource type.
        OChTrailCondUtil.addStatusCond(dataQueryDto);

        // 将TYPE进行转换
        dataQueryDto.setResType(RequestConvertUtil.convertResType(dataQueryDto.getResType()));
        NewModelRequestEx request = new NewModelRequestEx();

        // Spring's BeanUtils copies same-named, type-compatible properties; the explicit
        // conversions below then set type, columns, filter, order and range.
        BeanUtils.copyProperties(dataQueryDto, request);

        request.setType(constructDatasetName(dataQueryDto.getResType(), dataQueryDto.getPeriod()));
        // Example: resType 7117 and property 1013 give r7117_p1013.
        request.setProperties(constructColumns(dataQueryDto.getProperties(), DATASET_INDEX
                + dataQueryDto.getResType() + UNDERLINE + PROPERTY_INDEX));
        // The unprefixed instance id column is inserted at index 0. This relies on
        // constructColumns returning a modifiable list even for empty input.
        if (!request.getProperties().contains(RES_INS_ID)) {
            request.getProperties().add(0, RES_INS_ID);
        }
        // Indicators take the _i prefix: resType 7117 and indicator 10040 give r7117_i10040, a key
        // present in HEADER_FOR_I18N_MAP.
        request.setIndicators(constructColumns(dataQueryDto.getIndicators(), DATASET_INDEX
                + dataQueryDto.getResType() + UNDERLINE + INDICATOR_INDEX));
        Filter dataQueryDtoFilter = dataQueryDto.getFilter();
        // The filter prefix ends at the underscore, and convertFilter appends i or p for each
        // condition group.
        request.setFilter(convertFilter(dataQueryDtoFilter, DATASET_INDEX + dataQueryDto.getResType() + UNDERLINE));
        Order dataQueryDtoOrder = dataQueryDto.getOrder();
        // Order columns are given the indicator prefix.
        request.setOrder(convertOrder(dataQueryDtoOrder,
                DATASET_INDEX + dataQueryDto.getResType() + UNDERLINE + INDICATOR_INDEX));
        Range dataQueryRange = dataQueryDto.getRange();
        // A non-null range is carried over by serializing it to JSON and reading it back as the
        // query model's Range type.
        request.setRange(dataQueryRange == null ? null : JsonUtil.fromJson(JsonUtil.toJson(dataQueryRange),
                com.huawei.utraffic.mbbcbb.qryolap.model.Range.class));
        return request;
    }

    /**
     * 构造数据集名称 数据集名称由前缀+类型+周期（分钟）组成
     *
     * @param resType    资源类型
     * @param periodFlag 时间粒度标识
     * @return 返回数据集名称
     */
    private static String constructDatasetName(String resType, int periodFlag) {
        // Integer division: periodFlag 900 gives 15, so resType 7117 yields tbl_data_res_7117_15.
        // Any period below 60 gives 0.
        return DATASET_PREFIX + resType + UNDERLINE + (periodFlag / SEC_TO_MIN);
    }

    /**
     * 为字段名称添加前缀
     *
     * @param properties 待处理属性列表
     * @param prefix     前缀
     * @return 返回字段列表
     */
    private static List<String> constructColumns(List<String> properties, String prefix) {
        // Empty or null input gives a modifiable empty list.
        if (CollectionUtils.isEmpty(properties)) {
            return new ArrayList<>();
        }
        List<String> columnNames = new ArrayList<>(properties.size());
        for (String property : properties) {
            columnNames.add(prefix + property);
        }
        return columnNames;
    }

    /**
     * OLAP请求的排序条件转换为查询模型的排序条件
     *
     * @param order   olap查询条件中的order
     * @param prefix  列名前缀
     * @return 返回转换后的order条件
     */
    private static com.huawei.utraffic.mbbcbb.qryolap.model.Order convertOrder(Order order, String prefix) {
        // A null order maps to null. A blank column keeps the sort type, passed on by its enum
        // constant name, but leaves the column null.
        if (order == null) {
            return null;
        }
        com.huawei.utraffic.mbbcbb.qryolap.model.Order orderOlap;
        orderOlap = new com.huawei.utraffic.mbbcbb.qryolap.model.Order();
        orderOlap.setType(order.getType() == null ? null : order.getType().name());
        if (StringUtils.isBlank(order.getColumn())) {
            orderOlap.setColumn(null);
        } else {
            // A non-blank column becomes a Column of type data, named with the given prefix.
            Column column = new Column();
            column.setType("data");
            column.setName(prefix + order.getColumn());
            orderOlap.setColumn(column);
        }
        return orderOlap;
    }

    /**
     * 为Filter中的条件名称添加前缀并转换
     *
     * @param dataQueryDtoFilter 待转换的条件
     * @param prefix             名称前缀
     */
    private static com.huawei.utraffic.mbbcbb.qryolap.model.Filter convertFilter(
            Filter dataQueryDtoFilter, String prefix) {
        // Expression names are rewritten in place before the JSON copy, so the caller's filter
        // changes too, and a second call would prefix them again. Example: with prefix r7117_, a
        // data condition named 10040 becomes r7117_i10040 and an inventory condition named 1013
        // becomes r7117_p1013.
        if (dataQueryDtoFilter == null) {
            return null;
        }
        Condition dataFilter = dataQueryDtoFilter.getDataFilter();
        if (dataFilter != null) {
            List<Expression> dataExpressions = dataFilter.getCondList();
            if (CollectionUtils.isNotEmpty(dataExpressions)) {
                dataExpressions
                        .forEach(expression -> expression.setName(prefix + INDICATOR_INDEX + expression.getName()));
            }
        }
        Condition invFilter = dataQueryDtoFilter.getInvFilter();
        if (invFilter != null) {
            List<Expression> invExpressions = invFilter.getCondList();
            if (CollectionUtils.isNotEmpty(invExpressions)) {
                invExpressions
                        .forEach(expression -> expression.setName(prefix + PROPERTY_INDEX + expression.getName()));
            }
        }
        return JsonUtil.fromJson(JsonUtil.toJson(dataQueryDtoFilter),
                com.huawei.utraffic.mbbcbb.qryolap.model.Filter.class);
    }

    /**
     * 将查询条件转换为OLAP查询条件
     *
     * @param queryCondition 任务模版中的查询条件（可能不是OLAP的查询）
     * @return 返回转换的OLAP的查询条件
     * @throws ServiceException 转换异常
     */
    public static OlapRequest convertDataQueryDto(Object queryCondition) throws ServiceException {
        // Only an OlapRequest passes, returned as the same object. Any other type, null included,
        // is logged and rejected.
        if (queryCondition instanceof OlapRequest) {
            return (OlapRequest) queryCondition;
        } else {
            LOGGER.error("[ERROR] query condition in task template is not the DataQueryDto ,can't convert");
            throw new ServiceException("query condition in task template is not the DataQueryDto ,can't convert");
        }
    }

    /**
     * 将查询回来的结果中字段值转换为国际化值
     *
     * @param header 字段信息
     * @param value  字段值
     * @return 字段value对应的国际化值
     */
    public static String convertI18NValue(String header, String value) {
        // A blank header, a blank value, or the text null in any letter case all yield "--".
        if (StringUtils.isBlank(header) || StringUtils.isBlank(value) || NULL_STR.equalsIgnoreCase(value)) {
            return INVALID_VALUE;
        }

        // Numeric text goes through BigDecimal.toPlainString, so "1.0" and "1E0" both reach 1.0.
        if (NumbericUtil.isDouble(value)) {
            double doubleValue = Double.parseDouble(new BigDecimal(value).toPlainString());
            // Exactly -10000000 still passes; only smaller values are rejected.
            if (doubleValue < VALUE_INVALID_THRESHOLD) {
                return INVALID_VALUE;
            }

            // The cast truncates toward zero, so 1.9 gives 1: header r7117_i10040 with value 1.9
            // looks up enum.healthStatus.1. For a header missing from the map, the prefix
            // concatenates as the text null.
            return ResourceUtil.getMessage(HEADER_FOR_I18N_MAP.get(header) + ((int) doubleValue), LOC);
        }

        // Direction words are checked before the prefix lookup, so they translate the same way
        // under any header.
        if (OTN_UNI_OCH_DIRECTIONS.contains(value)) {
            return ResourceUtil.getMessage("enum.direction.unidirectional", LOC);
        } else if (OTN_BI_OCH_DIRECTIONS.contains(value)) {
            return ResourceUtil.getMessage("enum.direction.bidirectional", LOC);
        } else {
            // Other text is appended unchanged: header t_fiberlink_history.handleStatus with value
            // ABC looks up enum.handleStatus.ABC.
            return ResourceUtil.getMessage(HEADER_FOR_I18N_MAP.get(header) + value, LOC);
        }
    }
}

/*
 * Builds OLAP filters for one resource instance and for its prediction records, and turns the
 * first row of an OLAP response into maps keyed by column name. Each filter is a Condition whose
 * criteria string refers to Expression ids, so every id set on an expression must appear in the
 * criteria. Reading a response goes through getOptionalFirstRow, which looks only at the first
 * result and its first row. rowToMap uses keyToFullName to prefix numeric keys with the resource
 * type and an indicator or property letter.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 性能OLAP相关工具类
 *
 */
public final class PerfOLAPQueryUtil {

    private PerfOLAPQueryUtil() {

    }

    /**
     * 格式化资源inst id查询条件
     * @param resInsId 资源inst id
     * @return 资源inst id查询条件
     */
    public static Filter formatResInsIdFilter(String resInsId) {
        // The id resInsIdExp is the name the criteria string below refers to; renaming one
        // requires renaming the other.
        Expression exp = new Expression();
        exp.setId("resInsIdExp");
        exp.setName(CommonColumn.RES_INS_ID.getName());
        exp.setOperator("=");
        exp.setValue(resInsId);

        List<Expression> exps = new ArrayList<>(1);
        exps.add(exp);
        Condition cond = new Condition();
        cond.setCriteria("resInsIdExp");
        cond.setCondList(exps);

        Filter filter = new Filter();
        filter.setDataFilter(cond);
        return filter;
    }

    /**
     * 查询指定资源中预测时间为-1 或者预测时间不小于指定时间的记录
     */
    public static Filter formatPredictTimeFilter(String resInsId, String predictTime) {
        Expression resInsIdExp = new Expression();
        resInsIdExp.setId("resInsIdExp");
        resInsIdExp.setName(CommonColumn.RES_INS_ID.getName());
        resInsIdExp.setOperator("=");
        resInsIdExp.setValue(resInsId);

        Expression predictTimeGreaterExp = new Expression();
        predictTimeGreaterExp.setId("predictTimeGreaterExp");
        predictTimeGreaterExp.setName(CommonColumn.PREDICT_TIME_ID.getName());
        predictTimeGreaterExp.setOperator(">=");
        predictTimeGreaterExp.setValue(predictTime);

        Expression predictTimeEqualExp = new Expression();
        predictTimeEqualExp.setId("predictTimeEqualExp");
        predictTimeEqualExp.setName(CommonColumn.PREDICT_TIME_ID.getName());
        predictTimeEqualExp.setOperator("=");
        predictTimeEqualExp.setValue("-1");

        List<Expression> exps = new ArrayList<>(2);
        exps.add(resInsIdExp);
        exps.add(predictTimeGreaterExp);
        exps.add(predictTimeEqualExp);

        Condition cond = new Condition();
        // Rows must match the resource and have a prediction time at or after predictTime, or
        // equal to -1. The parentheses stop the or from binding to the resource test.
        cond.setCriteria("resInsIdExp and (predictTimeGreaterExp or predictTimeEqualExp)");
        cond.setCondList(exps);

        Filter filter = new Filter();
        filter.setDataFilter(cond);
        return filter;
    }

    /**
     * 字段名称转化 数字编号的字段添加前缀
     *
     * @param datas 原始数据
     * @param resType 资源type
     * @param dataType 数据类型
     * @return 结果
     */
    private static Map<String, Object> keyToFullName(Map<String, ?> datas, String resType, DataType dataType) {
        // Purely numeric keys get "r", resType, "_" and the type letter in front: resType 7017,
        // INDICATOR and key 10048 give r7017_i10048. Other keys, including an empty one (isDigits
        // is false for it), are copied unchanged.
        Map<String, Object> formatData = new HashMap<>(datas.size());
        for (Map.Entry<String, ?> data : datas.entrySet()) {
            // 判断是否有指标编号
            if (NumberUtils.isDigits(data.getKey())) {
                formatData.put("r" + resType + "_" + dataType.getType() + data.getKey(),  data.getValue());
                continue;
            }
            formatData.put(data.getKey(), data.getValue());
        }

        return formatData;
    }

    /**
     * 获取 olap返回的第一行数据
     * @param response 返回数据
     * @return 第一行数据
     */
    public static Row getFirstRow(Response response) {
        return getOptionalFirstRow(response).orElse(null);
    }

    /**
     * 获取response的第一行数据
     * @param response 返回数据
     * @return 第一行数据
     */
    private static Optional<Row> getOptionalFirstRow(Response response) {
        // Returns empty when the response, its result set, the first result or that result's rows
        // are null or empty. A null first row also gives empty through ofNullable.
        if (response == null || CollectionUtils.isEmpty(response.getResultSet())) {
            return Optional.empty();
        }

        Result result = response.getResultSet().get(0);
        if (result == null || CollectionUtils.isEmpty(result.getRows())) {
            return Optional.empty();
        }

        return Optional.ofNullable(response.getResultSet().get(0).getRows().get(0));
    }

    /**
     * 获取response返回的第一行指标数据
     *
     * @param response 原数据
     * @return 指标数据
     */
    public static Map<String, Double> getFirstRowData(Response response) {
        Row row = getFirstRow(response);
        if (row == null || MapUtils.isEmpty(row.getData())) {
            return Collections.emptyMap();
        }

        Map<String, Double> map = new HashMap<>(row.getData().size());
        map.putAll(row.getData());

        // 字段名称转化
        Map<String, Double> result = new HashMap<>(map.size());
        // Null values become 0.0, and every key is passed through
        // RequestConvertUtil.reconvertColumnName, so the returned keys differ from the raw row
        // keys. If two keys convert to the same name, only one value survives.
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            result.put(RequestConvertUtil.reconvertColumnName(entry.getKey()),
                    entry.getValue() == null ? 0D : entry.getValue());
        }

        return result;
    }

    public static Map<String, Object> getFirstRowData(Response response, String resType) {
        Row row = getFirstRow(response);
        if (row == null) {
            return Collections.emptyMap();
        }

        // A non-null row means the result set has a non-null first result, so this index does not
        // fail.
        Result result = response.getResultSet().get(0);

        Map<String, Object> map = rowToMap(row, resType);
        // The time key is put last, so it overrides any key of the same name taken from the row's
        // data or inventory.
        map.put(CommonColumn.TIME_ID.getName(), result.getTime());
        return map;
    }

    /**
     * Row转map
     *
     * @param row     一条数据
     * @param resType 资源类型
     * @return 结果
     */
    public static Map<String, Object> rowToMap(Row row, String resType) {
        // Capacity covers both maps plus the id and the time key that getFirstRowData adds. The id
        // goes in first, then data, then inventory. A non-numeric inventory key equal to a data
        // key, or to the id column name, therefore replaces the earlier value. Numeric keys cannot
        // clash because they get different i and p prefixes.
        Map<String, Object> map = new HashMap<>(row.getInventory().size() + row.getData().size() + 2);
        map.put(CommonColumn.RES_INS_ID.getName(), row.getResId());
        map.putAll(keyToFullName(row.getData(), resType, DataType.INDICATOR));
        map.putAll(keyToFullName(row.getInventory(), resType, DataType.PROPERTY));
        return map;
    }

    /**
     * NewModelRow转map
     *
     * @param row     一条数据
     * @param resType 资源类型
     * @return 结果
     */
    public static Map<String, Object> rowToMap(NewModelRow row, String resType) {
        // Same conversion as the Row overload, but no resource id entry is added.
        Map<String, Object> map = new HashMap<>(row.getInventory().size() + row.getData().size() + 2);
        map.putAll(keyToFullName(row.getData(), resType, DataType.INDICATOR));
        map.putAll(keyToFullName(row.getInventory(), resType, DataType.PROPERTY));
        return map;
    }

    /**
     * type is the letter keyToFullName puts after the underscore: i for indicators and p for
     * properties.
     */
    enum DataType {
        PROPERTY("property", "p"),
        INDICATOR("indicator", "i");

        private final String name;

        private final String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        DataType(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }
}

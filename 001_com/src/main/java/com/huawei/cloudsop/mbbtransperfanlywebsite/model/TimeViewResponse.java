/*
 * Rows grouped by time id, with a total count and a separate list of predicted rows.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 时间视图结果
 */
@Data
public class TimeViewResponse {
    private long total;
    private List<TimeData> datas;
    private List<Map<String, Object>> predict;
}

/*
 * A total count together with the result rows, each row a map from name to value.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 分析查询结果
 */
@Data
public class OlapResponse {
    private long total;
    private List<Map<String, Object>> datas;
}

/*
 * The objects recorded at one time id, each held as a name-to-value map.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 单个时间点的数据
 */
@Data
public class TimeData {
    private long timeId;
    private List<Map<String, Object>> objs;
}

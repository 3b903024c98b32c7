/*
 * The range buckets of an error count taken at a single time id.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 纠前误码分段统计结果
 */
@Data
public class OChBERCountResponse {
    private long timeId;
    private List<OChBERCountInfo> datas;
}

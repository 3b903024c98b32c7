/*
 * Query for telemetry instances, combining a list of filter terms with sorting and paging
 * settings.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 网元遥测实例查询请求
 */
@Data
public class NETelemetryInstanceReq {
    private List<FilterInfo> filterInfo;
    private SortInfo sortInfo;
    private PageInfo pageInfo;
}

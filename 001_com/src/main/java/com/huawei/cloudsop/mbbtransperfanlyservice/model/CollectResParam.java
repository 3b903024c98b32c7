/*
 * Sync task result holding a task uuid and an error code.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 采集任务结果
 */
@Data
public class CollectResParam {
    private String taskUuid;
    private String errorcode;
}

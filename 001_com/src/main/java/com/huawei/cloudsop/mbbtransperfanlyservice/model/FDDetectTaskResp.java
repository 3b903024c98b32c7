/*
 * Wraps one FDDetectTaskDto with a long errorCode that defaults to 0.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 光纤检测任务结果
 */
@Data
public class FDDetectTaskResp {
    private long errorCode;
    private FDDetectTaskDto data;
}

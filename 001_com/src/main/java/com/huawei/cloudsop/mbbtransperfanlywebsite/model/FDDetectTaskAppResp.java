/*
 * Pairs an error code with the detection task it refers to, as a Lombok data bean.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 光纤检测任务结果
 */
@Data
public class FDDetectTaskAppResp {
    private long errorCode;
    private FDDetectTaskDto data;
}

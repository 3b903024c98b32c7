/*
 * Wraps one FDDetectDetailDto with a long errorCode that defaults to 0.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 光纤检测详情结果
 */
@Data
public class FDDetectDetailAppResp {
    private long errorCode;
    private FDDetectDetailDto data;
}

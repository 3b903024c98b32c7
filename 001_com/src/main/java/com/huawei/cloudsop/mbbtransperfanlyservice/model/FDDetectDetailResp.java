/*
 * Pairs a long errorCode, which defaults to 0, with detail data that may be null.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 光纤检测详情结果
 */
@Data
public class FDDetectDetailResp {
    private long errorCode;
    private FDDetectDetailDto data;
}

/*
 * Carries the int isNeedStart, which is 0 unless set; Lombok names its accessors getIsNeedStart
 * and setIsNeedStart.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * License检查结果
 */
@Data
public class LicenseCheckResponse {
    private int isNeedStart;
}

/*
 * Reports one license item id together with a long errorCode.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * License项状态
 */
@Data
public class LicenseItemsStatusResp {
    private String licenseitemID;
    private long errorCode;
}

/*
 * Reports an error code for one licence item id, zero when unset.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * License项状态
 */
@Data
public class LicenseItemsStatusResp {
    private String licenseitemID;
    private long errorCode;
}

/*
 * Lombok holder pairing an fdn string with two OtsTtpInfo ends, a and z.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import lombok.Data;

@Data
public class OtsInfo {
    private String fdn;

    private OtsTtpInfo aOtsTtpInfo;

    private OtsTtpInfo zOtsTtpInfo;
}

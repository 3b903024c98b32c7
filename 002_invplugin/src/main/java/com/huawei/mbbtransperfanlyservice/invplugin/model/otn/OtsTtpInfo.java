/*
 * Lombok data holder of eight plain string fields, among them card, port and ots identifiers.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import lombok.Data;

@Data
public class OtsTtpInfo {
    private String resId;
    private String fdn;
    private String cardFdn;
    private String portId;
    private String expectedEquipmentObjectType;
    private String otsResId;
    private String otsFdn;
    private String type;
}

/*
 * Holds the string attributes of one radio link, which joins an A-end device and interface to a
 * Z-end device and interface. Lombok generates the getters, the setters, a toString and an
 * equals/hashCode that compare every field.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class RadioLinkBean {
    private String uuid;            // 物理资源标识
    private String dsrcResID;
    private String showName;        // 显示名称
    private String aEndInterfaceID;
    private String zEndInterfaceID;
    private String aEndDeviceID;
    private String zEndDeviceID;
    private String linkSpeed;
    private String linkID;
    private String linkType;
    private String dataBandWidth;
    private String subnet;
    private String userLabel;
    private String aliasNameList;
    private String modulation;    // the pattern of modulation, such as QPSK, Mu-QPSK, and 16QAM
}

package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.Data;

/**
 * function: This is RadioLinkBean
 */
@Data
public class RadioLinkBean {
    /**
     * resInsId
     */
    private String resInsId;

    /**
     * commonUuid
     */
    private String commonUuid;

    /**
     * uuid
     */
    private String uuid;

    /**
     * dsrcResID
     */
    private String dsrcResID;

    /**
     * showName
     */
    private String showName;

    /**
     * aEndInterfaceID
     */
    private String aEndInterfaceID;

    /**
     * zEndInterfaceID
     */
    private String zEndInterfaceID;

    /**
     * aEndDeviceID
     */
    private String aEndDeviceID;

    /**
     * zEndDeviceID
     */
    private String zEndDeviceID;

    /**
     * linkSpeed
     */
    private String linkSpeed;

    /**
     * linkID
     */
    private String linkID;

    /**
     * linkType
     */
    private String linkType;

    /**
     * dataBandWidth
     */
    private String dataBandWidth;

    /**
     * subnet
     */
    private String subnet;

    /**
     * userLabel
     */
    private String userLabel;

    /**
     * aliasNameList
     */
    private String aliasNameList;

    /**
     * modulation
     */
    private String modulation;
}

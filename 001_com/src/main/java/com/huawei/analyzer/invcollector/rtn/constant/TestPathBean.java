/*
 * Plain data holder for one test path between an A end and a Z end, with device, test, MEP and
 * VLAN IDs plus naming fields; Lombok generates accessors, toString and equality over all fields.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class TestPathBean {
    private String aEndDevID;
    private String aEndTestID;
    private String zEndDevID;
    private String zEndTestID;
    private String aNodeName;
    private String zNodeName;
    private String aEndMEPID;
    private String zEndMEPID;
    private String aVLANID;
    private String zVLANID;
    private String serviceName;
    private String aliasNameList;
    private String dsrcResID;
    private String showName;
    private String userLabel;
}

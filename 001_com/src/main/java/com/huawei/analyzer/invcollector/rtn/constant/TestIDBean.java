/*
 * Plain data holder for the test identifiers of one device; Lombok generates accessors, toString
 * and equality over all seven fields.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class TestIDBean {
    private String uuid;
    private String dsrcResID;
    private String testID;
    private String mepID;
    private String rmepID;
    private String ethMepID;
    private String devID;
}

/*
 * String data holder with Lombok getters and setters.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(of = "dsrcResID")
public class LAGBean {

    /**
     * Only field used by equals and hashCode, so beans with equal IDs match regardless of other
     * fields.
     */
    private String dsrcResID;
    private String showName;
    private String devID;
    private String uuid;

}

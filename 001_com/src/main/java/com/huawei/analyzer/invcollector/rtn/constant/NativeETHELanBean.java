/*
 * Lombok @Data holder; equality includes all three fields.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import java.util.List;

import lombok.Data;

@Data
public class NativeETHELanBean {

    private String uuid;

    /**
     * No initializer, so this stays null until set.
     */
    private List<String> sapList;

    private String showName;
}

/*
 * Plain data holder; Lombok @Data generates accessors, equals, hashCode and toString over all
 * three fields.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.Data;

@Data
public class ETHMEPBean {

    private String uuid;
    private String vuniId;
    private String vlanId;
}

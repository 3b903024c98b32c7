/*
 * Holds a value string and an encryption string; Lombok generates accessors, field-based equality
 * and toString.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class EmHeaderQueryRsp {
    @Getter
    @Setter
    String value;

    @Getter
    @Setter
    String encryption;
}

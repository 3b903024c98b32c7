/*
 * Value pair of A-end and Z-end port strings with an all-arguments constructor, Lombok accessors,
 * field-based equality and toString.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@AllArgsConstructor
public class RadioLinkPorts {
    @Getter
    @Setter
    private String aEndPort;

    @Getter
    @Setter
    private String zEndPort;
}

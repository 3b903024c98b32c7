/*
 * Holds one EVPN resource id string, with Lombok accessors and equality.
 */
package com.huawei.analyzer.invcollector.rtn;

import lombok.Data;

/**
 * EVPN 链路资源标识
 */
@Data
public class LinkResId {
    private String evpnResId;
}

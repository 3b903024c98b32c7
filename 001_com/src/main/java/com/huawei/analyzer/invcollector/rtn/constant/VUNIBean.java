/*
 * Mutable Lombok bean holding the uuid, VLAN id, display name and port uuid strings.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.Data;

/**
 * VUNI
 */
@Data
public class VUNIBean {
    private String uuid;
    private String vlanId;
    private String showName;
    private String portUuid;
}

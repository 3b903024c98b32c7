// Stand-in for the platform's management API model: the owner of one NE's sub-health function.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

@Data
public class SubHealthNEInfo {
    private String physicalId;

    private String ownerType;

    private String ownerHandle;
}

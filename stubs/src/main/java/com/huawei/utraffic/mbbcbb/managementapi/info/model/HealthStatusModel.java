// Stand-in for the management API's NE sub-health switch value.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

@Data
public class HealthStatusModel {
    private String uuid;

    private String healthStatus;
}

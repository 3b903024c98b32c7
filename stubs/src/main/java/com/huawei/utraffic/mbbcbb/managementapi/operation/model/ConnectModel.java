// Stand-in for the management API's telemetry connection settings.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

@Data
public class ConnectModel {
    private String username;

    private byte[] psKey;

    private boolean sslSwitch;

    private String port;
}

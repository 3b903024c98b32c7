/*
 * Holds one failed NE: its uuid, display name, an Integer errCode and its detail.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 网元阈值下发失败信息
 */
@Data
public class ErrorInfo {
    private String neUuid;
    private String showName;
    private Integer errCode;
    private String errDetail;
}

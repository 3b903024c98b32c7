package com.synonia.srv.otn.subhealth.threshold.model;

import lombok.Data;

/**
 * NE阈值
 */
@Data
public class NeThresoldStatus {
    // 系统号
    private long resInsId;

    // ne编号
    private String neUuid;


    // 设备级的震荡节点
    private Integer shakeThresholdStatus;

    // 设备级的光纤阈值节点
    private Integer fiberThresholdStatus;

    // 设备级的och阈值节点
    private Integer ochThresholdStatus;
}

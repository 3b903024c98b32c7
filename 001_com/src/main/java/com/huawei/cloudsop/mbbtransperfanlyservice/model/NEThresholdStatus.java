/*
 * Counts NEs in total, in progress, succeeded and failed, with an ErrorInfo list that may be null.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 网元阈值下发状态
 */
@Data
public class NEThresholdStatus {
    private long total;
    private long countInProgress;
    private long countSuccess;
    private long countFailed;
    private List<ErrorInfo> errorList;
}

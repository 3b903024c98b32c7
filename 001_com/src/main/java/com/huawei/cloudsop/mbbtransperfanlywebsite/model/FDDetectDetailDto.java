/*
 * Has the same fields as the service-side FDDetectTaskDto plus a list of FDDetectEventItem
 * entries, which stays null until set.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 光纤检测详情
 */
@Data
public class FDDetectDetailDto {
    private String sorID;
    private String referSorID;
    private String detectID;
    private String resInsId;
    private Long portID;
    private long startTime;
    private int status;
    private Float fiberLength;
    private Long errorCode;
    private List<FDDetectEventItem> detectEventItems;
}

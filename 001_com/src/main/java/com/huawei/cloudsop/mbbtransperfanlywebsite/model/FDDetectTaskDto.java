/*
 * Describes one fibre detection task; the boxed fields may be null, while startTime and status
 * read zero when unset.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 光纤检测任务
 */
@Data
public class FDDetectTaskDto {
    private String sorID;
    private String referSorID;
    private String detectID;
    private String resInsId;
    private Long portID;
    private long startTime;
    private int status;
    private Float fiberLength;
    private Long errorCode;
}

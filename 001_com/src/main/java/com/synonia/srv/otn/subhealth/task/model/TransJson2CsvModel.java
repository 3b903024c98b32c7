package com.synonia.srv.otn.subhealth.task.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 入参对象
 *
 */
@Data
@EqualsAndHashCode()
@ToString()
public class TransJson2CsvModel {

    /**
     * 源目录
     */
    private String sourceDataset;

    /**
     * 源目录分区策略
     */
    private String sourcePartPolicy;

    /**
     * 开始时间戳
     */
    private long startTime;

    /**
     * 结束时间戳
     */
    private long endTime;

    /**
     * 目标目录
     */
    private String targetDataset;

    /**
     * 目标目录的分区策略
     */
    private String targetPartPolicy;

    /**
     * 目标文件列顺序
     */
    private List<String> columnSort;
}

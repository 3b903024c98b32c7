package com.synonia.srv.otn.subhealth.task.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * genie故障数据
 */
@Data
@EqualsAndHashCode
@ToString
public class OdaeSubhealthData {

    /**
     * 时间点的ID
     */
    private long timeId;

    /**
     * 故障单位ID
     */
    private String resInsId;

    /**
     * 健康状态
     */
    private int healthStatus;

    /**
     * 劣化时间
     */
    private long deterioratedTime;

    /**
     * 前一周期健康状态
     */
    private int lastPeriodHealthStatus;

    /**
     * 源
     */
    private String source;

    /**
     * 宿
     */
    private String sink;

    /**
     * 端口名称
     */
    private String showName;

}

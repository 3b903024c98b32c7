package com.synonia.srv.otn.subhealth.task.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 限制级别故障数据
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class FiberSubhealthData extends OdaeSubhealthData {

    /**
     * A端口
     */
    private String aOSCTTP;

    /**
     * 故障级别
     */
    private double warningLevel;

    /**
     * 前一周期故障级别
     */
    private double lastPeriodWarningLevel;
}

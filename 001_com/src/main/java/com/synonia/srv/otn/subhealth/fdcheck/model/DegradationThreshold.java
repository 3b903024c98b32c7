package com.synonia.srv.otn.subhealth.fdcheck.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 劣化门限
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DegradationThreshold {
    /** 普通损耗损耗阈值*/
    private double generalLossThreshold;
    /** 关键损耗门限 */
    private double criticalLossThreshold;
    /** 普通反射损耗阈值 */
    private double generalReflThreshold;
    /** 关键反射损耗阈值 */
    private double criticalReflThreshold;
}

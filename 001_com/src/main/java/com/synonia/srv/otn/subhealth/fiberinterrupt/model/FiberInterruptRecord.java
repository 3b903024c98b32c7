/*
 * A fiber interruption record with timing, before and after attenuation, their differences and
 * handling fields; Lombok @Data supplies accessors, equals and hashCode.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FiberInterruptRecord {
    private int recordId;
    private long timeId;
    private String resInsId;
    private long startTime;
    private long endTime;
    private long duration; // 持续时间
    private BigDecimal fiberAttenuationBefore;
    private BigDecimal fiberAttenuationAfter;
    private BigDecimal fiberAttenuationDifference;
    private BigDecimal fiberAttenuationDifferenceWithEOL;
    private double subhealthConfig;
    /**
     * Boxed Integer fields like this one stay null until set, while the primitive fields default
     * to zero.
     */
    private Integer recoveryQualityAnalysisResult; // 恢复质量分析结果
    private String showName;
    private Integer handleStatus;
    private String fiberUuid;
    private String dsrcResID;
    private String extParam;
}

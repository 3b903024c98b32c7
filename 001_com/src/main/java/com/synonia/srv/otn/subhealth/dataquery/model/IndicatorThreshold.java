/*
 * Pair of high and middle BigDecimal thresholds, built either empty or with both values.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IndicatorThreshold {
    private BigDecimal high;
    private BigDecimal middle;
}

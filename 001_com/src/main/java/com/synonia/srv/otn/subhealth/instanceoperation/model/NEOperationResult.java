/*
 * Carries one NE's operation outcome; Lombok generates accessors and both constructors, and the
 * all-args parameter order follows the field order.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NEOperationResult {
    private String neUuid;
    private int operateResult;
    private String detail;
    private Integer enableStatus;
    private Boolean showTips;
}

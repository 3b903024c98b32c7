// Stand-in for the platform's OLAP query client model: a dataset query with an extra inventory condition.
package com.utraffic.mbbcbb.qryolap.model;

import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NewModelRequestEx extends NewModelRequest {
    private ConditionEx invFilter;
}

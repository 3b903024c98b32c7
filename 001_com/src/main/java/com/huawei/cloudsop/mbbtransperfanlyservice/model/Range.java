/*
 * Holds int start and end bounds, each of which is 0 unless set.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 范围
 */
@Data
public class Range {
    private int start;
    private int end;
}

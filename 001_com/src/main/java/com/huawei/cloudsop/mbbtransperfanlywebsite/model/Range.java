/*
 * Start and end positions of a row range, both zero when unset.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 范围
 */
@Data
public class Range {
    private int start;
    private int end;
}

/*
 * Sort field and sort type, both held as free text.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 排序
 */
@Data
public class SortInfo {
    private String sortField;
    private String sortType;
}

/*
 * Names a sort field and its sort type, both as strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 排序
 */
@Data
public class SortInfo {
    private String sortField;
    private String sortType;
}

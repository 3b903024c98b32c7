/*
 * Holds one name, operator and value triple, all kept as plain strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 过滤项，name 为数据库列名
 */
@Data
public class FilterInfo {
    private String name;
    private String operator;
    private String value;
}

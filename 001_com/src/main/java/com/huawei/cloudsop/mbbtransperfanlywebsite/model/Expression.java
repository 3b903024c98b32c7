/*
 * Holds one condition term with an id, a name, an operator and a value.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 条件表达式
 */
@Data
public class Expression {
    private String id;
    private String name;
    private String operator;
    private String value;
}

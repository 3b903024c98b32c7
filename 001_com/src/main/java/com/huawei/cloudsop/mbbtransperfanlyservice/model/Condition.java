package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 条件：criteria 引用 condList 中表达式的 id
 */
@Data
public class Condition {
    private String criteria;
    private List<Expression> condList;
}

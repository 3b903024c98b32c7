/*
 * One comparison: a field name, an operator string and a list of values.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv;

import java.util.List;

import lombok.Data;

/**
 * 统一库存查询的简单条件
 */
@Data
public class Simple {
    private String name;
    private String operator;
    private List<String> value;
}

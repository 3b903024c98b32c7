/*
 * Wraps a single Filter as the body of a unified inventory query.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv;

import lombok.Data;

/**
 * 统一库存查询条件
 */
@Data
public class Condition {
    private Filter filter;
}

/*
 * Lombok-generated data holder that pairs a logical operator string with a list of simple
 * conditions.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.uniforminv;

import java.util.List;

import lombok.Data;

@Data
public class Filter {

    private String logOp;

    private List<Simple> simple;
}

/*
 * Lists cluster operation outcomes, each tied to a five-digit string code; Lombok builds the
 * constructor and exposes the code through getErrorCode().
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum OperateCluster {
    CREATE_SUCCESS("10000"), CREATE_REPEAT("10001"), CLUSTER_NOT_EXIST("10002"), LINK_EXISTED_IN_OTHER_CLUSTER("10003"),
    DATA_NOT_SYNCED("10004"), UNTICK_SUCCESS("10010"), UNTICK_FAILED("10011"), UNTICK_NONEED("10012"), DELETE_SUCCESS("20000");

    @Getter
    private String errorCode;
}

/*
 * Lists column names shared across tables; getName returns the exact text, which mixes forms such
 * as res_ins_id and predictTimeId.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 通用表字段
 */
public enum CommonColumn {

    RES_INS_ID("res_ins_id"),
    TIME_ID("time_id"),
    COUNT("count"),
    OBJS("objs"),
    PREDICT_TIME_ID("predictTimeId"),
    SHAKE_TIME("shakeTime");

    private final String name;

    public String getName() {
        return this.name;
    }

    CommonColumn(String name) {
        this.name = name;
    }
}

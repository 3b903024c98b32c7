/*
 * Lombok bean whose isSuccess starts as TRUE, with retMsg null.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 操作结果，未另行设置时为成功
 */
@Data
public class BasicResponse {
    private Boolean isSuccess = Boolean.TRUE;
    private String retMsg;
}

/*
 * Lombok bean pairing an error code string with its message.
 */
package com.huawei.analyzer.srv.otn.subhealth.instanceoperation.model;

import lombok.Data;

/**
 * 网元实例操作结果
 */
@Data
public class NeInstanceResult {
    private String errorCode;
    private String errorMsg;
}

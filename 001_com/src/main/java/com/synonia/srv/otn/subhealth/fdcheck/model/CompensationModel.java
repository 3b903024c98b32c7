package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 补偿模块模型类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CompensationModel {
    // 本端端口（对应方向）资源实例ID
    private String resInsId;
    // FD目的类型
    private FDCheckConstant.FdDestType fdDstType;
}

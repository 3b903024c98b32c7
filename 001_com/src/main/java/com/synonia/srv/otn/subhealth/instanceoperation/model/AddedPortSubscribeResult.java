/*
 * Records one port subscription task's id, resource type, network element, status, and create and
 * finish times, all set through the all-arguments constructor.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 新增端口订阅结果
 */
@Data
@AllArgsConstructor
public class AddedPortSubscribeResult {
    private String taskId;
    private String resType;
    private String neId;
    private int status;
    private long createTime;
    private long finishedTime;
}

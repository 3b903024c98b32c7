/*
 * A status value paired with its count.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

/**
 * 按状态计数
 */
@Data
public class StatusCount {
    private String status;
    private long count;
}

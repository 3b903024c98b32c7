/*
 * Filters by an int handle status together with show name, source and sink text.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

/**
 * 处理状态查询条件
 */
@Data
public class HandleStatusParam {
    private int handleStatus;
    private String showName;
    private String source;
    private String sink;
}

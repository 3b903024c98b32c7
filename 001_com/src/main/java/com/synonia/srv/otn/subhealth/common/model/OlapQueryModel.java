/*
 * Holds the parts of one analysis query: table, columns, filter and having text, the bound values
 * for the filter, grouping columns, ordering and paging.
 */
package com.synonia.srv.otn.subhealth.common.model;

import com.synonia.srv.otn.subhealth.dataquery.model.Order;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;

import java.util.List;

import lombok.Data;

/**
 * GaussDB 分析查询：filter 与 having 为 SQL 条件文本，filter 的值为 filterValues 中的绑定参数
 */
@Data
public class OlapQueryModel {
    private String tableName;
    private List<String> columns;
    private String filter;
    private List<Object> filterValues;
    private List<String> groupBy;
    private String having;
    private List<Order> orders;
    private Page page;
}

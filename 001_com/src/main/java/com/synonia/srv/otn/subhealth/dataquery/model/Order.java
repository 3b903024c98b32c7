package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

/**
 * 排序：type 为 ASC 或 DESC
 */
@Data
public class Order {
    private String column;
    private String type;
}

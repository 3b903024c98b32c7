/*
 * Row offset and row count of a page, both zero when unset.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

/**
 * 分页：pageNum 为本页条数，offset 为起始行
 */
@Data
public class Page {
    private int offset;
    private int pageNum;
}

/*
 * Page number and page size, both zero when unset.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 分页
 */
@Data
public class PageInfo {
    private int pageNum;
    private int pageSize;
}

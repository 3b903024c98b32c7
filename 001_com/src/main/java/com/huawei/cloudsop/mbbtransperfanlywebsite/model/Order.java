/*
 * A sort column with an ascending or descending direction, as a Lombok data bean.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 排序
 */
@Data
public class Order {
    private String column;
    private TypeEnum type;

    /**
     * 排序方向
     */
    public enum TypeEnum {
        ASC,
        DESC
    }
}

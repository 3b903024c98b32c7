/*
 * Names a column to sort on and the direction, ASC or DESC.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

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

// Stand-in for the platform's OLAP query client model: sort column and direction.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Order {
    private String type;

    private Column column;
}

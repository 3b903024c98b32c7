// Stand-in for the platform's OLAP query client model: a column and its kind (data or inventory).
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

@Data
public class Column {
    private String name;

    private String type;
}

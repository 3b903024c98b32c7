// Stand-in for the inventory engine's field data types.
package com.huawei.nce.anly.inv.cbb.model;

public enum ResDataType {
    STRING, FDN, LIST_FDN, UUID, DOUBLE, LONG, INTEGER, BOOLEAN, FLOAT
}

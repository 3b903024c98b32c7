// Stand-in for the raw inventory's reply: the data and the number of rows it concerns.
package com.utraffic.cbb.sysconfig.inventory.msg;

import lombok.Data;

@Data
public class MSG_SBI_RSP_INV<T> {
    private T data;

    private int row;

    public static <T> MSG_SBI_RSP_INV<T> of(T data, int row) {
        MSG_SBI_RSP_INV<T> rsp = new MSG_SBI_RSP_INV<>();
        rsp.setData(data);
        rsp.setRow(row);
        return rsp;
    }
}

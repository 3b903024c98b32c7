// Stand-in for the platform's inventory query client model: sort property and direction.
package com.utraffic.mbbcbb.qryinv.v2.model;

import lombok.Data;

@Data
public class InvOrder {
    private String invProperty;

    private String sortOrder;
}

// Stand-in for the platform's inventory query client model: a query on one resource type.
package com.utraffic.cbb.data.inventory;

import lombok.Data;

import java.util.List;

@Data
public class InvQueryRequest {
    private String resSpecType;

    private List<String> inventoryFields;

    private InvFilter filter;

    private int pageSize;

    private String pageToken;
}

// Stand-in for the platform's inventory query client model: a query on one resource type.
package com.utraffic.mbbcbb.qryinv.v2.model;

import lombok.Data;

import java.util.List;

@Data
public class InvQueryRequest {
    private String resSpecType;

    private List<String> inventoryFields;

    private InvFilter filter;

    private List<InvOrder> order;

    private long lastSynchTime;

    private int pageSize;

    private String pageToken;
}

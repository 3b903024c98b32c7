// Stand-in for the platform's alarm query filter list (all filters must match).
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import java.util.List;

import lombok.Data;

@Data
public class QueryContext {
    private List<QFilterElement> filters;
}

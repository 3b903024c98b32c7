// Stand-in for the answer of the platform's alarm query: the csns of the matching alarms.
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CsnsQueryResult {
    private List<Integer> csns = new ArrayList<>();
}

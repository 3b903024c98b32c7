// Stand-in for the answer of the platform's analysis-inventory relation query: relation rows by relation id.
package com.utraffic.mbbcbb.qryinv.v1.model;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

@Data
public class PerfInvRelDatas {
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();
}

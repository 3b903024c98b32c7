// Stand-in for the analysis inventory's query reply: the rows of one page by uuid.
package com.utraffic.cbb.sdk.perfinv;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

@Data
public class PerfInvDatas {
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    private int totalCount;
}

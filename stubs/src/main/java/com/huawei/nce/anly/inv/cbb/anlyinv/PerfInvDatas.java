// Stand-in for the inventory engine's analysis query answer: rows keyed by res_ins_id, with batch and total counts.
package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.LinkedHashMap;
import java.util.Map;

public class PerfInvDatas {
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    private int batchCount;

    private int totalCount;

    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Map<String, Object>> datas) {
        this.datas = datas;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

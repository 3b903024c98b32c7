// Stand-in for the inventory engine's query answer: rows by res_ins_id or relation rows, and the next page's mark.
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PerfInvQueryResponse {
    private String mark;

    private int pageSize;

    private Map<String, Map<String, Object>> invdata = new LinkedHashMap<>();

    private List<Map<String, Object>> relData = new ArrayList<>();

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Map<String, Object>> getInvdata() {
        return invdata;
    }

    public void setInvdata(Map<String, Map<String, Object>> invdata) {
        this.invdata = invdata;
    }

    public List<Map<String, Object>> getRelData() {
        return relData;
    }

    public void setRelData(List<Map<String, Object>> relData) {
        this.relData = relData;
    }
}

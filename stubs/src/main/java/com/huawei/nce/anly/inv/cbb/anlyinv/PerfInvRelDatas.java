// Stand-in for the inventory engine's relation query answer: relation rows keyed by their position.
package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.LinkedHashMap;
import java.util.Map;

public class PerfInvRelDatas {
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Map<String, Object>> datas) {
        this.datas = datas;
    }
}

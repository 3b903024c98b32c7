// Stand-in for the source inventory's query answer: one page of rows and the marker of the next.
package com.huawei.nce.anly.inv.cbb.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RSSRsponse {
    private boolean isTruncated;

    private String marker;

    private List<Map<String, Object>> objList = new ArrayList<>();

    public boolean getIsTruncated() {
        return isTruncated;
    }

    public void setIsTruncated(boolean isTruncated) {
        this.isTruncated = isTruncated;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public List<Map<String, Object>> getObjList() {
        return objList;
    }

    public void setObjList(List<Map<String, Object>> objList) {
        this.objList = objList;
    }
}

/*
 * Reply of the resource-ID query, filled from JSON by FileUtil.queryResID. Only resIDList goes on
 * to further processing; retCode and retMessage are only logged.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Query resID result class.
 *
 */
public class QueryResID {
    /**
     * If the JSON lacks this key it stays null, and deleteEm turns that into an empty list.
     */
    @JsonProperty("resIDList")
    private List<String> resIDList;

    @JsonProperty("retCode")
    private String retCode;

    @JsonProperty("retMessage")
    private String retMessage;

    public List<String> getResIDList() {
        return resIDList;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    @JsonProperty("resIDList")
    public void setResIDList(List<String> resIDList) {
        this.resIDList = resIDList;
    }

    @JsonProperty("retCode")
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    @JsonProperty("retMessage")
    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}

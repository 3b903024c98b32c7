/*
 * Request body for the resource-ID query: FileUtil.queryResID serializes an instance to JSON under
 * these six keys. There is no ignoreUnknown or visibility setting here, unlike LinkDetail, so
 * Jackson's defaults apply apart from the explicit property names. The primitive fields default to
 * 0 when unset, so an unset page number or page size is sent as 0 rather than left out.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Query param class.
 *
 */
public class QueryParam {

    /**
     * Sent as a JSON number, 0 unless set.
     */
    @JsonProperty("resTypeID")
    private int resTypeID;

    @JsonProperty("pageNum")
    private int pageNum;

    @JsonProperty("pageSize")
    private int pageSize;

    /**
     * startTime and endTime are longs, sent as JSON numbers and 0 when unset.
     */
    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

    /**
     * The only reference field; if never set it stays null.
     */
    @JsonProperty("queryType")
    private String queryType;

    public int getResTypeID() {
        return resTypeID;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getQueryType() {
        return queryType;
    }

    @JsonProperty("resTypeID")
    public void setResTypeID(int resTypeID) {
        this.resTypeID = resTypeID;
    }

    @JsonProperty("pageNum")
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @JsonProperty("pageSize")
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @JsonProperty("startTime")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("endTime")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("queryType")
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}

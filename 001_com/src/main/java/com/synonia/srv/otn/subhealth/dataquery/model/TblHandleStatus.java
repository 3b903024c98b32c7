/*
 * Handle-status row tying a resource instance and subhealth timeId to a handling state; Lombok
 * adds accessors, equality and no-arg and all-args constructors.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TblHandleStatus {
    private String resInsId;
    private long timeId;//亚健康标识ID
    private int handleStatus;//处理状态

    private long updateTime;

    private String source;
    private String sink;
    private String showName;

    /**
     * Stamps updateTime with the current epoch milliseconds and leaves source, sink and showName
     * null.
     */
    public TblHandleStatus(String resInsId,long timeId,int handleStatus){
        this.resInsId = resInsId;
        this.timeId = timeId;
        this.handleStatus = handleStatus;
        this.updateTime = System.currentTimeMillis();
    }
}

/*
 * Holds the state of one inventory sync run: the request that started it, a random UUID fixed at
 * construction, a creation timestamp, a progress percentage and an error code. Progress and error
 * code go through synchronized accessors, so one thread can advance the task while another, such
 * as the scheduled notifier, reads it. JSON output is built from fields only, since getter and
 * setter detection is off, and it leaves out req and createTime. The progress constants are
 * checkpoints from 1 to 100, and the notifier drops a task once its progress reads exactly 100.
 */
package com.huawei.analyzer.invcollector;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.UUID;

import lombok.NonNull;

/**
 * Collect to Utraffic Task.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class InvSyncTask {
    // error code which success.
    public static final String ERRCODE_SUCCESS = "SUCCESS";

    // error code which unknown exception.
    public static final String ERRCODE_UNKNOWN_EX = "UNKNOWN_EXCEPTION";

    //error code which resourceType not support.
    public static final String ERRCODE_NOT_SUPPORT_RES_TYPE = "not_support_resource_type";

    //error code which can not handle anymore request.
    public static final String ERRCODE_REACH_MAX_REQUEST = "reach_max_request";

    /**
     * Progress checkpoints in percent, rising in the order of the steps they name.
     */
    public static final int PROGRESS_START_SYNC = 1;

    public static final int PROGRESS_FINISH_PREPARE_CSV_DIR = 10;

    public static final int QUERY_DATA = 20;

    public static final int PROGRESS_FINISH_CONVERT_FILE = 60;

    public static final int PROGRESS_FINISH_ZIP_FILE = 80;

    public static final int PROGRESS_FINISH_UPLOAD_FILE = 90;

    public static final int PROGRESS_FINISH = 100;

    @JsonIgnore
    @NonNull
    private final SyncParam req;

    @JsonProperty("task-uuid")
    @NonNull
    private final String taskUuid = UUID.randomUUID().toString();

    /**
     * Wall-clock milliseconds at construction; not serialized.
     */
    @JsonIgnore
    private final long createTime = System.currentTimeMillis();

    private int progress;

    /**
     * Starts as SUCCESS until setErrcode replaces it.
     */
    @JsonProperty(defaultValue = "SUCCESS")
    private String errcode = ERRCODE_SUCCESS;

    /**
     * Adds to the progress and caps the sum at maxProgress: current 55, add 10, max 60 gives 60.
     * Math.min also lowers a value already above the cap, so current 70 with max 60 gives 60. The
     * read and the write each take the lock on their own.
     */
    void addProgressIfLessThanMax(int addProgress, int maxProgress) {
        int currentProgress = getProgress();
        setProgress(Math.min(currentProgress + addProgress, maxProgress));
    }

    /**
     * Synchronized on this together with setProgress, so readers in other threads see the latest
     * value.
     */
    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(final int p) {
        progress = p;
    }

    public synchronized String getErrcode() {
        return errcode;
    }

    public synchronized void setErrcode(final String ec) {
        errcode = ec;
    }

    public InvSyncTask(@NonNull final SyncParam req) {
        this.req = req;
    }

    @NonNull
    public SyncParam getReq() {
        return req;
    }

    @NonNull
    public String getTaskUuid() {
        return taskUuid;
    }

    public long getCreateTime() {
        return createTime;
    }
}

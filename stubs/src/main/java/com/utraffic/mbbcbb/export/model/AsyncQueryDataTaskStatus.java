// Stand-in for the OLAP service's states of an asynchronous export.
package com.utraffic.mbbcbb.export.model;

public enum AsyncQueryDataTaskStatus {
    SUCCESS("SUCCESS"),
    FAILED("FAILED"),
    RUNNING("RUNNING");

    private final String status;

    AsyncQueryDataTaskStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

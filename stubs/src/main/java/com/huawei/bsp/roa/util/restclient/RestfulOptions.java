// Stand-in for the host platform's REST client options; calls stay in process, so they are only kept.
package com.huawei.bsp.roa.util.restclient;

public class RestfulOptions {
    private int restTimeout;

    private long bodySize;

    public void setRestTimeout(int restTimeout) {
        this.restTimeout = restTimeout;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }
}

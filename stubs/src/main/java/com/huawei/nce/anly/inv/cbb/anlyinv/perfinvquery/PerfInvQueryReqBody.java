// Stand-in for the inventory engine's query call: the query service's URL and the request to post there.
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

public class PerfInvQueryReqBody {
    private final String url;

    private final Object request;

    public PerfInvQueryReqBody(String url, Object request) {
        this.url = url;
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public Object getRequest() {
        return request;
    }
}

// Stand-in for the host platform's back-end REST client holder.
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.roa.util.restclient.Restful;

public final class RestfulBackendProxy {
    private static final Restful RESTFUL = new Restful();

    private RestfulBackendProxy() {
    }

    public static Restful getRestful() {
        return RESTFUL;
    }
}

// Stand-in for the platform's token-carrying REST adapter: the same calls to the peer stand-ins.
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.roa.util.restclient.Restful;

public class RestAdapter extends com.huawei.bsp.biz.rest.RestAdapter {
    public RestAdapter(Restful restful) {
        super(restful);
    }
}

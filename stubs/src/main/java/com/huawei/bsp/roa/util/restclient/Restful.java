// Stand-in for the host platform's REST client: hands each call to the peer stand-ins.
package com.huawei.bsp.roa.util.restclient;

import standin.Peers;

public class Restful {
    public RestfulResponse get(String url, RestfulParametes params) {
        return Peers.call("GET", url, params);
    }

    public RestfulResponse post(String url, RestfulParametes params) {
        return Peers.call("POST", url, params);
    }

    public RestfulResponse put(String url, RestfulParametes params) {
        return Peers.call("PUT", url, params);
    }

    public RestfulResponse delete(String url, RestfulParametes params) {
        return Peers.call("DELETE", url, params);
    }
}

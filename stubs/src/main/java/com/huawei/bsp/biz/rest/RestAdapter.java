// Stand-in for the host platform's REST adapter: calls the peer stand-ins through the given client.
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class RestAdapter {
    private final Restful restful;

    public RestAdapter(Restful restful) {
        this.restful = restful;
    }

    public RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return restful.get(url, params);
    }

    /**
     * This stub drops the options and calls the client as the two-argument get does, so no setting
     * passed in them takes effect here.
     */
    public RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.get(url, params);
    }

    public RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return restful.post(url, params);
    }

    public RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.post(url, params);
    }

    public RestfulResponse put(String url, RestfulParametes params) throws ServiceException {
        return restful.put(url, params);
    }

    public RestfulResponse delete(String url, RestfulParametes params) throws ServiceException {
        return restful.delete(url, params);
    }
}

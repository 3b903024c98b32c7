// Stand-in for the common building blocks' REST proxy: calls the peer stand-ins.
package com.utraffic.cbb.common.resthelper;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class RestfulProxy {
    protected RestfulProxy() {
    }

    public static RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return RestfulBackendProxy.getRestful().get(url, params);
    }

    public static RestfulResponse get(String url, RestfulParametes params, RestfulOptions options)
        throws ServiceException {
        return get(url, params);
    }

    public static RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return RestfulBackendProxy.getRestful().post(url, params);
    }

    public static RestfulResponse post(String url, RestfulParametes params, RestfulOptions options)
        throws ServiceException {
        return post(url, params);
    }
}

// Stand-in for the platform's response helper: the body of a good response.
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.RestRspUtil;

public final class ResponseUtils {
    private ResponseUtils() {
    }

    public static String transferResponse(RestfulResponse response) throws ServiceException {
        if (!RestRspUtil.isGoodRsp(response)) {
            throw new ServiceException("response status " + (response == null ? null : response.getStatus()),
                response == null || response.getStatus() <= 0 ? 500 : response.getStatus());
        }
        return response.getResponseContent();
    }
}

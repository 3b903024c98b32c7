// Stand-in for the common building blocks' REST response helper: status check and JSON body.
package com.utraffic.cbb.common.util;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.List;

public class RestRspUtil {
    protected RestRspUtil() {
    }

    public static boolean isGoodRsp(RestfulResponse response) {
        return response != null && (response.getStatus() == 200 || response.getStatus() == 202);
    }

    public static <T> T getContent(RestfulResponse response, Class<T> clazz) {
        return isGoodRsp(response) ? JsonUtil.fromJson(response.getResponseContent(), clazz) : null;
    }

    public static <T> List<T> getContentList(RestfulResponse response, Class<T> clazz) {
        return isGoodRsp(response) ? JsonUtil.jsonToList(response.getResponseContent(), clazz) : null;
    }
}

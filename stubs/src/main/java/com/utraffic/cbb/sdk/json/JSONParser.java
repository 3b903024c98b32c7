// Stand-in for the platform's JSON parser, over Jackson.
package com.utraffic.cbb.sdk.json;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;

import java.io.IOException;

public final class JSONParser {
    private JSONParser() {
    }

    public static JSONParser create() {
        return new JSONParser();
    }

    public static <T> T parseObjectClass(String json, Class<T> type) throws ServiceException {
        try {
            return JsonUtil.getMapper().readValue(json, type);
        } catch (IOException e) {
            throw new ServiceException("bad JSON", e);
        }
    }

    public Object readValue(String json, Class<?> type) throws ServiceException {
        return parseObjectClass(json, type);
    }
}

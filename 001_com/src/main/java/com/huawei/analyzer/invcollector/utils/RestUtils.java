/*
 * Provides JSON POST and GET helpers over SecurityRestfulProxy. Both check the URI first, then
 * build RestfulParametes with JSON Content-Type and Accept headers, and send the request with null
 * options. RestRspUtil parses each response into the requested class. A ServiceException is
 * rethrown as AnlyServiceException, while a bad URI raises IllegalArgumentException, which is not
 * wrapped.
 */
package com.huawei.analyzer.invcollector.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.huawei.nce.analyzer.util.AnlyStringUtils;
import com.utraffic.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

/**
 * Rest调用工具类
 *
 */
public final class RestUtils {
    private RestUtils() {
    }

    /**
     * 发送POST请求
     * @throws AnlyServiceException 处理异常
     * @return 返回消息
     */
    static public <T> T post(String uri, Object obj, Class<T> responseClass) throws AnlyServiceException {
        // The URI is checked before any network call, so an encoded URI never reaches the proxy.
        checkUri(uri);
        try {
            RestfulResponse response = SecurityRestfulProxy.post(uri, createBodyParam(obj), null);
            // Unchecked cast of the parsed content to the caller's type T.
            return (T) RestRspUtil.getContent(response, responseClass);
        } catch (ServiceException e) {
            throw new AnlyServiceException(e);
        }
    }

    /**
     * 发送GET请求
     * @throws AnlyServiceException 处理异常
     * @return 返回消息
     */
    static public <T> T get(String uri, Map<String, String> param, Class<T> respType) throws AnlyServiceException {
        checkUri(uri);
        try {
            // 发送Get请求
            RestfulResponse response = SecurityRestfulProxy.get(uri, createHttpParam(param), null);
            return (T) RestRspUtil.getContent(response, respType);
        } catch (ServiceException e) {
            throw new AnlyServiceException(e);
        }
    }

    /**
     * 创建一个包体请求参数, 设置好默认的 HTTP 请求头信息
     *
     * @param obj 对象
     * @return RestfulParametes
     */
    private static RestfulParametes createBodyParam(Object obj) {
        RestfulParametes restfulParam = createRestfulParam();
        // A String body is sent unchanged and must already be JSON. Any other object is serialized
        // with JsonUtil.
        if (obj instanceof String) {
            restfulParam.setRawData((String) obj);
        } else {
            restfulParam.setRawData(JsonUtil.toJson(obj));
        }
        return restfulParam;
    }

    /**
     * 创建一个请求参数, 设置好默认的 HTTP 请求头信息
     *
     * @return RestfulParametes
     */
    private static RestfulParametes createRestfulParam() {
        RestfulParametes restfulParam = new RestfulParametes();
        setDefaultHeader(restfulParam);
        return restfulParam;
    }

    /**
     * 根据参数构建 http 参数
     *
     * @param param 参数集合
     * @return RestfulParametes
     */
    private static RestfulParametes createHttpParam(Map<String, String> param) {
        RestfulParametes restfulParam = createRestfulParam();
        // GET parameters travel in the parameter map, so checkUri never sees them.
        restfulParam.setParamMap(param);
        return restfulParam;
    }

    private static void setDefaultHeader(RestfulParametes restfulParam) {
        restfulParam.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParam.putHttpContextHeader("Accept", "application/json");
    }

    private static void checkUri(String uri) {
        // A null or empty URI passes the check and is handed to the proxy unchanged.
        if (AnlyStringUtils.isEmpty(uri)) {
            return;
        }
        String decodeUri;
        try {
            // 解码uri, 用于校验其中不含编码字符
            decodeUri = URLDecoder.decode(uri, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this wrapper only satisfies the checked signature.
            throw new IllegalArgumentException(e);
        }
        if (!Objects.equals(uri, decodeUri)) {
            throw new IllegalArgumentException("uri encoded invalid:" + uri);
        }
    }
}

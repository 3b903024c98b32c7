// Stand-in for the host platform's REST client parameters: query parameters, headers and the raw body.
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

public class RestfulParametes {
    private final Map<String, String> paramMap = new HashMap<>();

    private final Map<String, String> headerMap = new HashMap<>();

    private String rawData;

    public void put(String key, String value) {
        paramMap.put(key, value);
    }

    public String get(String key) {
        return paramMap.get(key);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> params) {
        paramMap.clear();
        paramMap.putAll(params);
    }

    public void putHttpContextHeader(String key, String value) {
        headerMap.put(key, value);
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}

// Stand-in for the host platform's session helper: user id and name from request headers, else the default user.
package com.huawei.bsp.biz.util;

import javax.servlet.http.HttpServletRequest;

public final class HttpUtil {
    private static final String DEFAULT_USER = "admin";

    private HttpUtil() {
    }

    public static String getUserId(HttpServletRequest request) {
        String id = request.getHeader("X-User-Id");
        return id == null ? "1" : id;
    }

    public static String getUserName(HttpServletRequest request) {
        String name = request.getHeader("X-User-Name");
        return name == null ? DEFAULT_USER : name;
    }
}

// Stand-in for the host platform's REST call context: wraps the servlet request of the call.
package com.huawei.bsp.roa.common;

import javax.servlet.http.HttpServletRequest;

public class HttpContext {
    private final HttpServletRequest request;

    public HttpContext(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }
}

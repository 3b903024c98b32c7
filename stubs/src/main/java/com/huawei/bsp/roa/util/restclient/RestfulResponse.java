// Stand-in for the host platform's REST client response: status and body.
package com.huawei.bsp.roa.util.restclient;

public class RestfulResponse {
    private int status = -1;

    private String responseContent;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseJson(String responseContent) {
        this.responseContent = responseContent;
    }
}

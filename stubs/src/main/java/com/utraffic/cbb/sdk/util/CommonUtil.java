// Stand-in for the common building blocks' REST helper.
package com.utraffic.cbb.sdk.util;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static boolean isResponseOK(RestfulResponse response) {
        return response != null && response.getStatus() >= 200 && response.getStatus() < 300;
    }
}

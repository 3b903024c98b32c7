// Stand-in for the mbb building blocks' REST response helper: the same as the common one.
package com.utraffic.mbbcbb.common.utils;

public class RestRspUtil extends com.utraffic.cbb.common.util.RestRspUtil {
    private RestRspUtil() {
    }
}

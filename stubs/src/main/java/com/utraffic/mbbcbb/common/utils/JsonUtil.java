// Stand-in for the mbb building blocks' JSON helper: the same as the common one.
package com.utraffic.mbbcbb.common.utils;

public class JsonUtil extends com.utraffic.cbb.common.util.JsonUtil {
    private JsonUtil() {
    }
}

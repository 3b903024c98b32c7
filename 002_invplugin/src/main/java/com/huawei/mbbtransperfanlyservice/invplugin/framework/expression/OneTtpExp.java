/*
 * Builds a combined id by inserting an ONE= part into a comma-separated TTP native id.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * ONE和TTP关系表达式
 *
 */
public final class OneTtpExp {
    private static final String ONE_NATIVE_ID_START = "ONE=";

    private OneTtpExp() {
    }

    public static String getDsrcResId(String ttpNativeId, String refParentONENativeId) {
        if (StringUtils.isNotBlank(refParentONENativeId)) {
            String[] oneNativeIdArray = refParentONENativeId.split(",");
            String oneNativeId = refParentONENativeId;
            for (String nativeId : oneNativeIdArray) {
                if (nativeId.startsWith(ONE_NATIVE_ID_START)) {
                    oneNativeId = nativeId;
                }
            }
            String[] strs = ttpNativeId.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(strs));
            // Inserts after the first part: ttp "a=1,b=2" with ref "X=9,ONE=5" gives
            // "a=1,ONE=5,b=2", and a ttp without commas gets it appended. The last part starting
            // with "ONE=" wins; if none does, the whole ref string is inserted.
            list.add(1, oneNativeId);
            return StringUtils.join(list, ",");
        }
        return ttpNativeId;
    }
}

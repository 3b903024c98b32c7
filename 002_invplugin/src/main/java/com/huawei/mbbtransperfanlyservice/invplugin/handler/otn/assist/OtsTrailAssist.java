/*
 * Maps two OTSTrail fields from a query result row into analysis properties. The direction text
 * becomes a "0" or "1" flag, and the native ID yields the text after its first "=" sign. Both
 * handlers read only queryResult and keep no state.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * OTS trail resource handler
 *
 */
@ResourceFor("OTSTrail")
public class OtsTrailAssist extends DefaultAssist {
    private static final String UNIQUE_ID = "uniqueID";
    private static final String DIRE_NUM = "direnum";

    @Override
    public String getAnlyRes() {
        return "OTSTrail";
    }

    @PropertyFor(DIRE_NUM)
    public Object handleOtstrailDirenum(InvResType invResType, Map<String, Object> queryResult) {
        String direNum = Objects.toString(queryResult.get(OTNTrail.DIRECTION.getRssField()), null);
        if (StringUtils.isEmpty(direNum)) {
            return "";
        }

        // The UTF-8 round trip yields a string equal to the literal, which is then matched as a
        // second unidirectional spelling.
        String direChn = new String("单向".getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        // Any other non-empty direction, whatever its text, is treated as "1".
        if ("unidirectional".equalsIgnoreCase(direNum) || direChn.equalsIgnoreCase(direNum)) {
            return "0";
        } else {
            return "1";
        }
    }

    @PropertyFor(UNIQUE_ID)
    public Object handleOtstrailUniqueID(InvResType invResType, Map<String, Object> queryResult) {
        String nativeId = Objects.toString(queryResult.get(OTNTrail.NATIVE_ID.getRssField()), "");
        if (StringUtils.isEmpty(nativeId) || !nativeId.contains("=")) {
            return null;
        }
        // The -1 limit keeps empty pieces, so "key=" gives "" and "a=b=c" gives "b", the piece
        // between the first two signs.
        return nativeId.split("=", -1)[1];
    }
}

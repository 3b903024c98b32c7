package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWE3Trail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWTrail;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the PW ends of a PW trail and picks the access point fields of its PWE3 trail.
 */
public final class OTNPwUtil {
    private OTNPwUtil() {
    }

    /**
     * The A-end (or Z-end) PW of the PW trail row: its native id when fdn is asked, else its resource id.
     */
    public static String getPwInfoFromPwtrail(boolean isAEnd, boolean isFdn, Map<String, Object> pwTrail) {
        PWTrail field = isAEnd ? (isFdn ? PWTrail.REF_AEND_PW_NATIVE_ID : PWTrail.REF_A_END_PW)
            : (isFdn ? PWTrail.REF_ZEND_PW_NATIVE_ID : PWTrail.REF_Z_END_PW);
        return RssInvUtil.getSingleStrValue(pwTrail, field.getRssField());
    }

    /**
     * True when the PW is the A-end PW of the row's PW trail, false when it is the Z-end one, empty otherwise.
     */
    public static Optional<Boolean> getAEndFlag(String pwFdn, Map<String, Object> record) {
        if (Objects.equals(pwFdn, getPwInfoFromPwtrail(true, true, record))) {
            return Optional.of(true);
        }
        if (Objects.equals(pwFdn, getPwInfoFromPwtrail(false, true, record))) {
            return Optional.of(false);
        }
        return Optional.empty();
    }

    /**
     * False for a protecting PW trail, true for any other role, empty when the role is missing.
     */
    public static Optional<Boolean> getWorkModeFlag(Map<String, Object> record) {
        String role = RssInvUtil.getSingleStrValue(record, PWTrail.PW_TRAIL_ROLE.getRssField());
        if (StringUtils.isEmpty(role)) {
            return Optional.empty();
        }
        return Optional.of(!StringUtils.containsIgnoreCase(role, "protect"));
    }

    /**
     * The PWE3 trail field of the access point at that end: LTP1 for the working PW, LTP2 for the protecting one.
     */
    public static String getSapPropertyFromPwe3(boolean isFdn, Boolean isWork, Boolean isAEnd) {
        PWE3Trail field;
        if (isAEnd) {
            field = isWork ? (isFdn ? PWE3Trail.REF_AEND_LTP1_NATIVE_ID : PWE3Trail.REF_AEND_LTP1)
                : (isFdn ? PWE3Trail.REF_AENDLTP2_NATIVE_ID : PWE3Trail.REF_AEND_LTP2);
        } else {
            field = isWork ? (isFdn ? PWE3Trail.REF_ZEND_LTP1_NATIVE_ID : PWE3Trail.REF_ZEND_LTP1)
                : (isFdn ? PWE3Trail.REF_ZEND_LTP2_NATIVE_ID : PWE3Trail.REF_ZEND_LTP2);
        }
        return field.getRssField();
    }
}

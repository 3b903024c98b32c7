package com.synonia.srv.otn.subhealth.threshold.utils;

import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * threshold util
 */
public final class ThresholdUtils {

    private static final BigDecimal FIBER_SUBHEALTH_THRESHOLD_MIN = BigDecimal.valueOf(-60.0);

    private static final BigDecimal FIBER_SUBHEALTH_THRESHOLD_MAX = BigDecimal.valueOf(60.0);

    private static final BigDecimal OCH_SUBHEALTH_THRESHOLD_MIN = BigDecimal.valueOf(-3.0);

    private static final BigDecimal OCH_SUBHEALTH_THRESHOLD_MAX = BigDecimal.valueOf(2.0);

    private static final BigDecimal SHAKE_THRESHOLD_MIN = BigDecimal.valueOf(2.0);

    private static final BigDecimal SHAKE_THRESHOLD_MAX = BigDecimal.valueOf(8.0);

    private static final BigDecimal FIBER_SLOPE_THRESHOLD_MIN = BigDecimal.valueOf(1.0);

    private static final BigDecimal FIBER_SLOPE_THRESHOLD_MAX = BigDecimal.valueOf(10.0);

    private static final BigDecimal OCH_SLOPE_THRESHOLD_MIN = BigDecimal.valueOf(-7.0);

    private static final BigDecimal OCH_SLOPE_THRESHOLD_MAX = BigDecimal.valueOf(-1.0);

    private static final Locale LOC = SysEnvironment.getLocale();

    private static final String THRESHOLD_STATUS_INDEX = "com.synonia.app.threshold.status.";

    private ThresholdUtils() {
    }

    /**
     * check whether the fiber performance threshold is invalid
     *
     * @param subHealthThreshold the threshold to clear for subhealth
     * @param emergencyThreshold the threshold to set for subhealth
     * @return true if the threshold is out of range
     */
    public static boolean checkFiberThreshold(BigDecimal subHealthThreshold, BigDecimal emergencyThreshold) {
        // Invalid when subHealth is outside [-60, 60] or emergency is below subHealth. Both bounds
        // are inclusive, and compareTo ignores scale, so 60.00 passes. Example: sub=5, emergency=3
        // returns true. A null argument throws.
        return FIBER_SUBHEALTH_THRESHOLD_MIN.compareTo(subHealthThreshold) > 0
                || FIBER_SUBHEALTH_THRESHOLD_MAX.compareTo(subHealthThreshold) < 0
                || emergencyThreshold.compareTo(subHealthThreshold) < 0;
    }

    /**
     * check whether the och performance threshold is invalid
     *
     * @param subHealthThreshold the threshold to clear for subhealth
     * @param emergencyThreshold the threshold to set for subhealth
     * @return true if the threshold is out of range
     */
    public static boolean checkOCHThreshold(BigDecimal subHealthThreshold, BigDecimal emergencyThreshold) {
        // Same rules as the fiber check, but subHealth must lie in [-3, 2]. Example: sub=2.5
        // returns true.
        return OCH_SUBHEALTH_THRESHOLD_MIN.compareTo(subHealthThreshold) > 0
                || OCH_SUBHEALTH_THRESHOLD_MAX.compareTo(subHealthThreshold) < 0
                || emergencyThreshold.compareTo(subHealthThreshold) < 0;
    }

    /**
     * check whether the shake performance threshold is invalid
     *
     * @param shakeClearThreshold the threshold to clear for shake
     * @return true if the threshold is out of range
     */
    public static boolean checkSHAKEThreshold(BigDecimal shakeClearThreshold) {
        // Valid range is [2, 8] inclusive. Example: 8.5 or 1.9 returns true.
        return SHAKE_THRESHOLD_MAX.compareTo(shakeClearThreshold) < 0
                || SHAKE_THRESHOLD_MIN.compareTo(shakeClearThreshold) > 0;
    }

    /**
     * check whether the fiber slope performance threshold is invalid
     *
     * @param slopeMiddleThreshold the threshold to clear for slope
     * @return true if the threshold is out of range
     */
    public static boolean checkFiberSlopeThreshold(BigDecimal slopeMiddleThreshold) {
        // Valid range is [1, 10] inclusive. Example: 0.5 returns true.
        return FIBER_SLOPE_THRESHOLD_MAX.compareTo(slopeMiddleThreshold) < 0
                || FIBER_SLOPE_THRESHOLD_MIN.compareTo(slopeMiddleThreshold) > 0;
    }

    /**
     * check whether the och slope performance threshold is invalid
     *
     * @param slopeMiddleThreshold the threshold to clear for slope
     * @return true if the threshold is out of range
     */
    public static boolean checkOCHSlopeThreshold(BigDecimal slopeMiddleThreshold) {
        // Valid range is [-7, -1], so every valid value is negative. Example: 0 returns true.
        return OCH_SLOPE_THRESHOLD_MAX.compareTo(slopeMiddleThreshold) < 0
                || OCH_SLOPE_THRESHOLD_MIN.compareTo(slopeMiddleThreshold) > 0;
    }

    /**
     * Get detailed error message info
     *
     * @param errorCode the error code for threshold
     * @param needShowErrorCode whether show error code in error message detail
     * @return error message detail
     */
    public static String getErrorMsgDetail(Integer errorCode, boolean needShowErrorCode) {
        // A null errorCode builds a key ending in "null", which is then looked up like any other
        // code.
        String errDetail = ResourceUtil.getMessage(THRESHOLD_STATUS_INDEX + errorCode, LOC);
        // A result starting with "!" plus the key prefix is treated as a missing message, so it
        // falls through to the generic texts.
        if (!errDetail.startsWith("!" + THRESHOLD_STATUS_INDEX)) {
            return errDetail;
        }
        if (needShowErrorCode) {
            // Unknown code: the generic unknown-code text with the raw code appended. Example:
            // "<text>: 42".
            return ResourceUtil.getMessage(THRESHOLD_STATUS_INDEX
                    + ThresholdEnum.ThresholdStatus.UNKNOWN_ERROR_CODE.getValue(), LOC) + ": " + errorCode;
        }
        return ResourceUtil.getMessage(THRESHOLD_STATUS_INDEX + ThresholdEnum.ThresholdStatus.UNKNOWN_REASON.getValue()
                , LOC);
    }
}

/*
 * Checks ThresholdUtils' range checks for threshold values and its message lookup for device
 * status codes.
 */
package com.synonia.srv.otn.subhealth.threshold.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

/**
 * The value ranges a threshold update is checked against, and the messages of device threshold statuses.
 */
class ThresholdUtilsTest {
    private static BigDecimal num(String value) {
        return new BigDecimal(value);
    }

    @Test
    void subhealthThresholdsHaveInclusiveRangesAndEmergencyNotBelowSubhealth() {
        // 60.00 paired with 60 is refused although the two have different scales.
        assertFalse(ThresholdUtils.checkFiberThreshold(num("60.00"), num("60")));
        assertTrue(ThresholdUtils.checkFiberThreshold(num("60.1"), num("70")));
        // The pair 5 and 3 is accepted.
        assertTrue(ThresholdUtils.checkFiberThreshold(num("5"), num("3")));
        assertFalse(ThresholdUtils.checkOCHThreshold(num("-3"), num("0")));
        assertTrue(ThresholdUtils.checkOCHThreshold(num("2.5"), num("3")));
    }

    @Test
    void shakeAndSlopeThresholdsHaveInclusiveRanges() {
        assertFalse(ThresholdUtils.checkSHAKEThreshold(num("8")));
        assertTrue(ThresholdUtils.checkSHAKEThreshold(num("1.9")));
        assertFalse(ThresholdUtils.checkFiberSlopeThreshold(num("1")));
        assertTrue(ThresholdUtils.checkFiberSlopeThreshold(num("0.5")));
        assertFalse(ThresholdUtils.checkOCHSlopeThreshold(num("-7")));
        assertTrue(ThresholdUtils.checkOCHSlopeThreshold(num("0")));
    }

    @Test
    void unknownStatusCodesFallBackToTheGenericMessages() {
        // A known status code maps to its own message.
        assertEquals("Unreachable ne", ThresholdUtils.getErrorMsgDetail(1090617361, true));
        // An unknown code yields a message naming the code when the flag is true and a fixed
        // generic text when it is false.
        assertEquals("Unknown error code: 42", ThresholdUtils.getErrorMsgDetail(42, true));
        assertEquals("Unknown reason", ThresholdUtils.getErrorMsgDetail(42, false));
    }
}

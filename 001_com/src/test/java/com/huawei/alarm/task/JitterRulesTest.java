/*
 * Checks two jitter rules on shakes built by a helper: two shakes of one port are one jitter when
 * their times lie at most 30 s apart in either direction, and filterByPrePort drops a shake whose
 * predecessor port shook within that window.
 */
package com.huawei.alarm.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.alarm.task.model.JitterProp;
import com.huawei.alarm.task.model.PortFiberInfo;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * The jitter rules: shakes within 30 s of each other are one jitter, and a shake explained by a shake of the
 * predecessor port within 30 s is not reported.
 */
class JitterRulesTest {
    /**
     * Builds a shake that starts and ends at the same millisecond; a non-null preUuid adds one
     * relation naming that predecessor port.
     */
    private static JitterProp shake(String uuid, long time, String preUuid) {
        JitterProp prop = new JitterProp();
        prop.setUuid(uuid);
        prop.setStartTime(time);
        prop.setEndTime(time);
        if (preUuid != null) {
            PortFiberInfo info = new PortFiberInfo();
            info.setPreOtsTtpUuid(preUuid);
            prop.getRelationInfo().add(info);
        }
        return prop;
    }

    @Test
    void shakesWithin30SecondsAreTheSameJitter() {
        JitterPropRedisService service = new JitterPropRedisService();
        // Times are in ms: 130000 and 70000 lie exactly 30000 from 100000 and still match, while
        // 130001 and 69999 lie one past the bound.
        assertTrue(service.judgeSameJitter(shake("p", 100000, null), shake("p", 130000, null)));
        assertTrue(service.judgeSameJitter(shake("p", 100000, null), shake("p", 70000, null)));
        assertFalse(service.judgeSameJitter(shake("p", 100000, null), shake("p", 130001, null)));
        assertFalse(service.judgeSameJitter(shake("p", 100000, null), shake("p", 69999, null)));
    }

    @Test
    void aShakeExplainedByItsPredecessorPortIsDropped() {
        JitterPropService service = new JitterPropService();
        Map<String, JitterProp> report = new HashMap<>();
        report.put("a", shake("a", 100000, null));
        // b follows its predecessor a by 25 s and is dropped; c follows a by 100 s and is kept, as
        // is a.
        report.put("b", shake("b", 125000, "a"));
        report.put("c", shake("c", 200000, "a"));
        Map<String, JitterProp> kept = service.filterByPrePort(report);
        assertEquals(2, kept.size());
        assertTrue(kept.containsKey("a") && kept.containsKey("c"));
    }
}

/*
 * Checks two static helpers of ring discovery directly, with no running service: makeUserNeBean
 * sets each NE's type and level from the descriptions of the links it ends, and updateAccessChain
 * relabels access rings by their cross NEs.
 */
package com.synonia.srv.otn.ring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.synonia.srv.otn.ring.caculation.L2LinkNeHandler;
import com.synonia.srv.otn.ring.caculation.RingRelationHandler;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules ring discovery rests on: NE type and level from the link descriptions, access chains.
 */
class RingRulesTest {
    @Test
    void theHigherRingTypeWinsAndTheSameTypeKeepsTheHigherLevel() {
        Map<String, NeBean> nes = new HashMap<>();
        for (String uuid : Arrays.asList("1", "2", "3")) {
            NeBean ne = new NeBean();
            ne.setUuid(uuid);
            nes.put(uuid, ne);
        }
        // Descriptions read TYPE:LEVEL. NE 1 ends ACCESS:1 and ACCESS:3 links and keeps level 3
        // (type level 1003); NE 2 ends ACCESS:1 and AGGR:2 and takes the aggregation type; NE 3
        // ends AGGR:2 and ACCESS:3 and gets 2002, so aggregation outranks a higher access level.
        // The "bad" description changes nothing.
        L2LinkNeHandler.makeUserNeBean(Arrays.asList(link("1", "2", "ACCESS:1"), link("2", "3", "AGGR:2"),
            link("1", "3", "ACCESS:3"), link("3", "1", "bad")), nes);
        assertEquals("RING_ACCESS3.0", nes.get("1").getNeType());
        assertEquals(1003.0, nes.get("1").getTypeLevel());
        assertEquals("RING_AGGRE2.0", nes.get("2").getNeType());
        assertEquals(2002.0, nes.get("3").getTypeLevel());
    }

    @Test
    void anAccessRingWithOneCrossNeIsAnAccessChain() {
        // The first ring has one cross NE and the second has two; only the first is expected to
        // become an access chain.
        RingBean chain = ring(true, false, false);
        RingBean ring = ring(true, true, false);
        RingRelationHandler.updateAccessChain(Arrays.asList(chain, ring));
        assertEquals("ACC_CHAIN", chain.getRingInnerType());
        assertEquals("CHAIN_ACCESS", chain.getRingType());
        assertEquals("CSG", ring.getRingInnerType());
    }

    /**
     * Each argument marks one NE, keyed "0", "1" and so on, as a cross NE or not; every ring
     * starts as an access ring of inner type CSG.
     */
    private static RingBean ring(Boolean... crossNes) {
        RingBean ring = new RingBean();
        ring.setRingInnerType("CSG");
        ring.setRingType("RING_ACCESS");
        for (int i = 0; i < crossNes.length; i++) {
            ring.getRingNes().put(String.valueOf(i), crossNes[i]);
        }
        return ring;
    }

    private static InvL2LinkBean link(String a, String z, String description) {
        InvL2LinkBean link = new InvL2LinkBean();
        link.setaEndDeviceID(a);
        link.setzEndDeviceID(z);
        link.setDescription(description);
        return link;
    }
}

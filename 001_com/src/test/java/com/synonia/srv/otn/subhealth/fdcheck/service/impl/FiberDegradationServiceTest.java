/*
 * Drives FiberDegradationService with a baseline event list and a current event list and checks
 * the classification it returns. The shared baseline has a connector at 0 km, a splice at 5 km and
 * a connector at 12 km. The tests cover per-event loss and reflection grading, new and disappeared
 * events, break detection at the fibre end, and the inputs the service rejects with a
 * ServiceException.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synonia.srv.otn.subhealth.fdcheck.model.FdEventPoint;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationAlgOut;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.DegradationTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.EventTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FiberBreakTypeEnum;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class FiberDegradationServiceTest {
    private final FiberDegradationService service = new FiberDegradationService();

    /**
     * Every test point has the same fixed 0.2 as its fourth constructor argument, so only number,
     * type, position, loss and reflection vary.
     */
    private static FdEventPoint point(int number, EventTypeEnum type, double km, double loss, double refl) {
        return new FdEventPoint(number, type, km, 0.2, loss, refl);
    }

    private static List<FdEventPoint> base() {
        return Arrays.asList(point(1, EventTypeEnum.EVENT_CONNECTOR, 0, 0.5, -45),
            point(2, EventTypeEnum.EVENT_SPLICE, 5, 0.1, 0),
            point(3, EventTypeEnum.EVENT_CONNECTOR, 12, 0.5, -40));
    }

    /**
     * The output list follows the current list. Event 1 rises from 0.5 to 1.6 dB (+1.1) and is
     * graded critical. Event 2 rises from 0.1 to 0.5 dB (+0.4) and is still matched to the
     * baseline despite the 2 m shift. The splice at 8 km has no baseline counterpart and is
     * flagged as new. The 12 km connector is unchanged.
     */
    @Test
    void classifiesLossChangesAgainstTheBaseline() throws ServiceException {
        List<FdEventPoint> current = Arrays.asList(point(1, EventTypeEnum.EVENT_CONNECTOR, 0, 1.6, -45),
            point(2, EventTypeEnum.EVENT_SPLICE, 5.002, 0.5, 0),
            point(3, EventTypeEnum.EVENT_SPLICE, 8, 0.2, 0),
            point(4, EventTypeEnum.EVENT_CONNECTOR, 12, 0.5, -40));
        FiberDegradationResult result = service.calcFiberDegradationLocation(base(), current, new FiberInfo());
        List<FiberDegradationAlgOut> out = result.getAlgResult();
        assertEquals(DegradationTypeEnum.EXCEED_CRITICAL, out.get(0).getLossResult());
        assertEquals(DegradationTypeEnum.EXCEED_GENERAL, out.get(1).getLossResult());
        assertTrue(out.get(2).isNewEvent());
        assertEquals(DegradationTypeEnum.NOT_EXCEED, out.get(3).getLossResult());
        assertEquals(DegradationTypeEnum.NOT_EXCEED, out.get(3).getReflResult());
        assertEquals(FiberBreakTypeEnum.FIBER_NOT_BREAK, result.getBreakResult().getBreakType());
    }

    @Test
    void findsTheBreakOfAnInterruptedFibre() throws ServiceException {
        // The events match the baseline except the end connector, whose loss jumps from 0.5 to 3.5
        // dB. With FiberInfo(true) the break is placed at event 3.
        List<FdEventPoint> lossAtEnd = Arrays.asList(point(1, EventTypeEnum.EVENT_CONNECTOR, 0, 0.5, -45),
            point(2, EventTypeEnum.EVENT_SPLICE, 5, 0.1, 0), point(3, EventTypeEnum.EVENT_CONNECTOR, 12, 3.5, -40));
        FiberDegradationResult result = service.calcFiberDegradationLocation(base(), lossAtEnd, new FiberInfo(true));
        assertEquals(FiberBreakTypeEnum.FIBER_BREAK, result.getBreakResult().getBreakType());
        assertEquals(3, result.getBreakResult().getEventNumber());

        // The trace now ends at 7 km with a -60 dB reflection, so the baseline's 12 km event
        // number 3 is reported as disappeared and the break type is unsure.
        List<FdEventPoint> newEnd = Arrays.asList(point(1, EventTypeEnum.EVENT_CONNECTOR, 0, 0.5, -45),
            point(2, EventTypeEnum.EVENT_SPLICE, 5, 0.1, 0), point(3, EventTypeEnum.EVENT_CONNECTOR, 7, 0.5, -60));
        result = service.calcFiberDegradationLocation(base(), newEnd, new FiberInfo(true));
        assertEquals(FiberBreakTypeEnum.FIBER_UNSURE, result.getBreakResult().getBreakType());
        assertEquals(Collections.singletonList(3), result.getDisappearedEvents());
    }

    @Test
    void refusesTooFewEventsOrAnEndBeyondTheBaseline() {
        // A baseline of one event is rejected, as is a current trace whose last event at 13 km
        // lies beyond the baseline's 12 km end.
        assertThrows(ServiceException.class, () -> service.calcFiberDegradationLocation(base().subList(0, 1),
            base(), new FiberInfo()));
        List<FdEventPoint> longer = Arrays.asList(point(1, EventTypeEnum.EVENT_CONNECTOR, 0, 0.5, -45),
            point(2, EventTypeEnum.EVENT_CONNECTOR, 13, 0.5, -40));
        assertThrows(ServiceException.class, () -> service.calcFiberDegradationLocation(base(), longer,
            new FiberInfo()));
    }
}

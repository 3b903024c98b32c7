/*
 * Groups FdEventPoint lists into same and differing events, each split between this work order
 * (Base) and the compared one (Cur).
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import java.util.List;

import lombok.Data;

/**
 * All four lists start null until a setter is called.
 */
@Data
public class EventOperation {
    /**
     *  相同事件,本工单
     */
    private List<FdEventPoint> sameEventBase;

    /**
     *  相同事件,对比工单
     */
    private List<FdEventPoint> sameEventCur;

    /**
     *  差异事件,本工单
     */
    private List<FdEventPoint> diffEventBase;

    /**
     *  差异事件,对比工单
     */
    private List<FdEventPoint> diffEventCur;
}

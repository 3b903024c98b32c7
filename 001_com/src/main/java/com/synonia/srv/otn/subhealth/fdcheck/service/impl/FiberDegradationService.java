/*
 * Compares a baseline list of fiber test events with a current list and reports how each current
 * event has degraded, which baseline events disappeared and, optionally, whether the fiber end
 * looks broken. calcFiberDegradationLocation first chooses loss and reflection thresholds and
 * builds distance tolerances from FiberInfo. It then validates both lists, which needs those
 * tolerances. Next it pairs events in order by type and distance, and classifies the loss and
 * reflection increase of each pair. Finally, if fiberInfo.isMutLoss() is true, it branches on
 * whether events stayed, vanished or appeared to judge a break at the far end. The class holds no
 * mutable state; every helper works only on the arguments passed down from the public method.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.synonia.srv.otn.subhealth.fdcheck.constant.FiberDegradationConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.DegradationThreshold;
import com.synonia.srv.otn.subhealth.fdcheck.model.EventBreakAlg;
import com.synonia.srv.otn.subhealth.fdcheck.model.EventOperation;
import com.synonia.srv.otn.subhealth.fdcheck.model.FdEventPoint;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationAlgOut;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDistanceAlgorithm;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.DegradationTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.DetectorModeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FdModeTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FiberBreakTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IFiberDegradationService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("fiberDegradationService")
public class FiberDegradationService implements IFiberDegradationService
{
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(FiberDegradationService.class);

    /**
     * Tolerance for doubleEqual, written as a float literal and widened to double; two values
     * count as equal only when they differ by strictly less than this.
     */
    private static final double DOUBLE_DIFF = 1E-6F;

    /**
     * Entry point; fiberInfo and its threshold must be non-null, and ServiceException is thrown
     * for an unusable pulse width or invalid event lists.
     */
    @Override
    public FiberDegradationResult calcFiberDegradationLocation(List<FdEventPoint> bases, List<FdEventPoint> curs,
        FiberInfo fiberInfo) throws ServiceException
    {
        // Only the general loss threshold is tested for zero; if it is non-zero, all four values
        // come from fiberInfo as given, even if some of the others are zero.
        // buildFiberDistanceAlgorithm must run before checkFiberInParam, because the end-event
        // check reads the distance tolerances it produces.
        DegradationThreshold defaultThreshold = new DegradationThreshold(FiberDegradationConstant.GENERAL_LOSS_THRESHOLD,
            FiberDegradationConstant.CRITICAL_LOSS_THRESHOLD, FiberDegradationConstant.GENERAL_REFL_THRESHOLD,
            FiberDegradationConstant.CRITICAL_REFL_THRESHOLD);
        // 如果基线码型指标阈值为空，则使用默认阈值
        DegradationThreshold threshold = doubleEqual(fiberInfo.getThreshold().getGeneralLossThreshold(), 0)
            ? defaultThreshold : fiberInfo.getThreshold();
        // 根据基线脉宽和检测器模式计算光纤距离阈值
        FiberDistanceAlgorithm algorithm = buildFiberDistanceAlgorithm(fiberInfo);
        // 落标参数检查
        checkFiberInParam(bases, curs, algorithm, fiberInfo);
        // 计算落标衰耗变化事件点
        return calcDegradationEvent(bases, curs, fiberInfo, algorithm, threshold);
    }
    
    /**
     * 根据基线脉宽和检测器模式计算光纤距离阈值
     * @param fiberInfo
     * @return
     * @throws ServiceException
     */
    private FiberDistanceAlgorithm buildFiberDistanceAlgorithm(FiberInfo fiberInfo) throws ServiceException
    {
        // Fields not set below keep whatever values the FiberDistanceAlgorithm constructor gives
        // them.
        FiberDistanceAlgorithm disAlg = new FiberDistanceAlgorithm();
        // Single-pulse mode needs a small pulse width that is a key of the distance-threshold map;
        // a missing width or an unknown key aborts with ServiceException.
        if (fiberInfo.getDetectorMode() == DetectorModeEnum.MODE_SINGLE_PULSE)
        {
            if (null == fiberInfo.getWidth() || null == fiberInfo.getWidth().getSmallPulseWidth())
            {
                throw new ServiceException("Pulse width is wrong!");
            }
            int pulseWidth = fiberInfo.getWidth().getSmallPulseWidth();
            if (!FiberDegradationConstant.getDisThreshMap().containsKey(pulseWidth))
            {
                throw new ServiceException("Pulse width is wrong!");
            }
            disAlg.setSmallPulseThresh(FiberDegradationConstant.getDisThreshMap().get(pulseWidth));
        }
        // 设置V10版本的阈值参数
        if (fiberInfo.getFdMode() == FdModeTypeEnum.FD_VERSION_10)
        {
            // FD version 10 overwrites all three tolerances, including a small-pulse value just
            // taken from the map in single-pulse mode.
            disAlg.setSmallPulseThresh(FiberDegradationConstant.SMALL_PLUSE_THRESHOLD_FD10);
            disAlg.setMediumPulseThresh(FiberDegradationConstant.MEDIUM_PLUSE_THRESHOLD_FD10);
            disAlg.setLargePulseThresh(FiberDegradationConstant.LARGE_PLUSE_THRESHOLD_FD10);
        }
        return disAlg;
    }
    
    /**
     * 计算落标衰耗变化事件点
     * @param bases
     * @param curs
     * @param fiberInfo
     * @param disAlg
     * @param threshold
     * @return
     */
    private FiberDegradationResult calcDegradationEvent(List<FdEventPoint> bases, List<FdEventPoint> curs,
        FiberInfo fiberInfo, FiberDistanceAlgorithm disAlg, DegradationThreshold threshold)
    {
        // 查询可以对比的事件
        EventOperation eventOper = findSameEvents(bases, curs, disAlg, fiberInfo);
        // 对比落标并获取算法结果
        List<FdEventPoint> sameEventBase = eventOper.getSameEventBase();
        // The same and diff lists come from one findSameEvents call, so sameEventBase and
        // sameEventCur are index-aligned pairs.
        List<FdEventPoint> sameEventCur = eventOper.getSameEventCur();
        List<FdEventPoint> diffEventBase = eventOper.getDiffEventBase();
        FiberDegradationResult result = new FiberDegradationResult();
        // algResult holds one entry per current event, in curs order, including new events.
        List<FiberDegradationAlgOut> algResult = calcAlgResult(curs, sameEventBase, sameEventCur, threshold);
        result.setAlgResult(algResult);
        // 记录消失的事件点
        List<Integer> disappearedEvents = procDecreasedEvents(diffEventBase);
        // Unmatched baseline events are reported by event number, in baseline order.
        result.setDisappearedEvents(disappearedEvents);
        // Without the multi-loss flag the break result is left unset on the result.
        if (!fiberInfo.isMutLoss())
        {
            return result;
        }
        // 计算严重断纤事件
        EventBreakAlg alg = calcBreakEvent(bases, curs, eventOper);
        // Break analysis gets the full lists as well as the split lists, because several branches
        // compare the true end events.
        result.setBreakResult(alg);
        return result;
    }
    
    /**
     * 计算断纤可疑事件，按事件数量不变、减少、增加分别处理
     * @param baseEvents
     * @param curEvents
     * @param eventOper
     * @return
     */
    private EventBreakAlg calcBreakEvent(List<FdEventPoint> baseEvents, List<FdEventPoint> curEvents,
        EventOperation eventOper)
    {
        // Both lists empty means every event paired up; only baseline leftovers means events
        // vanished. Any unmatched current event sends control to the increased branch, even when
        // baseline events also vanished.
        boolean diffBaseEmpty = eventOper.getDiffEventBase().isEmpty();
        boolean diffCurEmpty = eventOper.getDiffEventCur().isEmpty();
        // 判断事件是否增加、减少或者不变
        if (diffBaseEmpty && diffCurEmpty)
        {
            // 数量没变，分析末端事件变化情况，判断是否断纤
            return allEventsSameProc(baseEvents, curEvents);
        }
        // Reached only when some baseline event is unmatched and every current event is matched.
        if (!diffBaseEmpty && diffCurEmpty)
        {
            // 事件减少
            return eventsDecreasedProc(baseEvents, curEvents, eventOper);
        }
        // 周期内事件增加
        return eventsIncreasedProc(baseEvents, curEvents, eventOper);
    }
    
    /**
     * Called only when diffEventCur is non-empty, so its last element exists. That element is the
     * last unmatched current event in curs order; if its distance equals the current end distance,
     * the new event is itself the fiber end.
     */
    private EventBreakAlg eventsIncreasedProc(List<FdEventPoint> baseEvents, List<FdEventPoint> curEvents,
        EventOperation eventOper)
    {
        List<FdEventPoint> diffEventCur = eventOper.getDiffEventCur();
        if (doubleEqual(diffEventCur.get(diffEventCur.size() - 1).getDistance(),
            curEvents.get(curEvents.size() - 1).getDistance()))
        {
            // 新增事件为末端事件，判断是否严重断纤
            return endEventIncreasedProc(curEvents.get(curEvents.size() - 1));
        }
        // The new events lie before the end, so the decision rests on the matched pairs.
        return medialEventIncreasedProc(baseEvents, eventOper);
    }

    
    /**
     * This method needs at least one matched pair, since it reads the last element of each same
     * list. If the last matched baseline event sits at the baseline end distance, only the matched
     * events are compared end to end. Otherwise the last matched pair is compared.
     */
    private EventBreakAlg medialEventIncreasedProc(List<FdEventPoint> baseEvents, EventOperation eventOper)
    {
        List<FdEventPoint> sameEventBase = eventOper.getSameEventBase();
        List<FdEventPoint> sameEventCur = eventOper.getSameEventCur();
        if (doubleEqual(sameEventBase.get(sameEventBase.size() - 1).getDistance(),
            baseEvents.get(baseEvents.size() - 1).getDistance()))
        {
            // 基线末端事件能对上，只比较对应事件
            return allEventsSameProc(eventOper.getSameEventBase(), eventOper.getSameEventCur());
        }
        return compareSameEndEvent(sameEventBase.get(sameEventBase.size() - 1),
            sameEventCur.get(sameEventCur.size() - 1));
    }
    
    /**
     * Judges a newly appeared end event by its absolute loss and reflection, not by a change,
     * because it has no baseline partner. It always names the event, either as a break or as
     * uncertain.
     */
    private EventBreakAlg endEventIncreasedProc(FdEventPoint curEndEvent)
    {
        // 如果speed0方向衰耗大于3dB，或speed0反射大于-50dB则判定是严重断纤
        if (curEndEvent.getLoss() > FiberDegradationConstant.BREAK_LOSS_THRESHOLD
            || curEndEvent.getReflection() > FiberDegradationConstant.BREAK_REFL_THRESHOLD)
        {
            return new EventBreakAlg(curEndEvent.getEventNumber(), // eventId
                FiberBreakTypeEnum.FIBER_BREAK); // 断纤
        }
        // 增加的事件，为可疑断纤事件点
        return new EventBreakAlg(curEndEvent.getEventNumber(), // eventId
            FiberBreakTypeEnum.FIBER_UNSURE); // 可疑断纤
    }
    
    /**
     * If the last matched baseline event is still the baseline end, the full lists are compared as
     * if nothing changed; otherwise the last matched pair decides.
     */
    private EventBreakAlg eventsDecreasedProc(List<FdEventPoint> baseEvents, List<FdEventPoint> curEvents,
        EventOperation eventOper)
    {
        List<FdEventPoint> sameEventBase = eventOper.getSameEventBase();
        List<FdEventPoint> sameEventCur = eventOper.getSameEventCur();
        if (doubleEqual(sameEventBase.get(sameEventBase.size() - 1).getDistance(),
            baseEvents.get(baseEvents.size() - 1).getDistance()))
        {
            // 基线末端事件能对上，按事件不变处理
            return allEventsSameProc(baseEvents, curEvents);
        }
        // 比较最后一个对应事件，判断是否断纤
        return compareSameEndEvent(sameEventBase.get(sameEventCur.size() - 1), sameEventCur.get(sameEventCur.size() - 1));
    }
    
    /**
     * Judges a break from the rise in loss or reflection between paired events; any rise under
     * both limits yields FIBER_UNSURE rather than a normal result.
     */
    private EventBreakAlg compareSameEndEvent(FdEventPoint baseEndEvent, FdEventPoint curEndEvent)
    {
        // 比较最后一个对应事件，判断是否断纤
        double deltaLoss = curEndEvent.getLoss() - baseEndEvent.getLoss();
        // A positive delta means the current value is higher than the baseline. A drop can never
        // exceed a positive threshold.
        double deltaRefl = curEndEvent.getReflection() - baseEndEvent.getReflection();
        // 衰耗或反射增加高于阈值，则判断断纤
        if (deltaLoss > FiberDegradationConstant.BREAK_LOSS_DEGRADED_THRESHOLD
            || deltaRefl > FiberDegradationConstant.BREAK_REFL_DEGRADED_THRESHOLD)
        {
            return new EventBreakAlg(curEndEvent.getEventNumber(), // eventId
                FiberBreakTypeEnum.FIBER_BREAK); // 断纤
        }
        // 变化未超过阈值，认为可疑断纤事件
        return new EventBreakAlg(curEndEvent.getEventNumber(), // eventId
            FiberBreakTypeEnum.FIBER_UNSURE); // 可疑断纤
    }

    /**
     * Unlike the other break checks, this one needs both conditions: the end event must have risen
     * beyond the degraded limits and also exceed the absolute break limits. Every other case
     * returns the no-argument EventBreakAlg, never FIBER_UNSURE.
     */
    private EventBreakAlg allEventsSameProc(List<FdEventPoint> baseEvents, List<FdEventPoint> curEvents)
    {
        // 分析末端事件变化情况，判断是否断纤
        FdEventPoint baseEndEvent = baseEvents.get(baseEvents.size() - 1);
        // Both lists are non-empty here, because checkFiberInParam requires more than one event in
        // each and the matched-list callers require a pair.
        FdEventPoint curEndEvent = curEvents.get(curEvents.size() - 1);
        double deltaLoss = curEndEvent.getLoss() - baseEndEvent.getLoss();
        double deltaRefl = curEndEvent.getReflection() - baseEndEvent.getReflection();
        // 衰耗或反射增加高于阈值，则判断可疑断纤
        if (deltaLoss > FiberDegradationConstant.BREAK_LOSS_DEGRADED_THRESHOLD
            || deltaRefl > FiberDegradationConstant.BREAK_REFL_DEGRADED_THRESHOLD)
        {
            // 如果speed0方向衰耗大于3dB，或speed0反射大于-50dB则判定是严重断纤
            if (curEndEvent.getLoss() > FiberDegradationConstant.BREAK_LOSS_THRESHOLD
                || curEndEvent.getReflection() > FiberDegradationConstant.BREAK_REFL_THRESHOLD)
            {
                return new EventBreakAlg(curEndEvent.getEventNumber(), // eventId
                    FiberBreakTypeEnum.FIBER_BREAK); // 断纤
            }
        }
        // 其他情况按照正常事件处理
        return new EventBreakAlg();
    }

    /**
     * An empty input gives an empty list; the capacity is sized to the input.
     */
    private List<Integer> procDecreasedEvents(List<FdEventPoint> diffEventBase)
    {
        List<Integer> disappearedEvents = new ArrayList<>(diffEventBase.size());
        for (FdEventPoint item : diffEventBase)
        {
            disappearedEvents.add(item.getEventNumber());
        }
        return disappearedEvents;
    }
    
    /**
     * Builds one output per current event. Matched events get their compared result and unmatched
     * ones get a new-event entry with both types NOT_EXCEED.
     */
    private List<FiberDegradationAlgOut> calcAlgResult(List<FdEventPoint> curs, List<FdEventPoint> sameEventBase,
        List<FdEventPoint> sameEventCur, DegradationThreshold threshold)
    {
        List<FiberDegradationAlgOut> list = new ArrayList<>();
        // The map is keyed by current event number, because compareSameEvent stamps its output
        // with the current event's number. If two current events share a number, the later pair
        // overwrites the earlier, and both events receive that same object.
        Map<Integer, FiberDegradationAlgOut> map = new HashMap<>();
        for (int i = 0; i < sameEventBase.size(); i++)
        {
            FiberDegradationAlgOut out =
                compareSameEvent(sameEventBase.get(i), // 基线对应事件点
                    sameEventCur.get(i), // 当前对应事件点
                    threshold); // 阈值对象
            // 记录同一事件的对比信息
            map.put(out.getEventNumber(), out);
        }
        // Iterating curs rather than the map keeps output in current-list order.
        for (FdEventPoint fdEventPoint : curs)
        {
            int eventNumber = fdEventPoint.getEventNumber();
            FiberDegradationAlgOut alg;
            // 获取事件号对应的事件信息
            if (map.containsKey(eventNumber))
            {
                alg = map.get(eventNumber);
            }
            else
            { // 没有找到则为新事件点
                // The true flag marks an event that exists only in the current trace.
                alg =
                    new FiberDegradationAlgOut(eventNumber,
                        true,
                        DegradationTypeEnum.NOT_EXCEED,
                        DegradationTypeEnum.NOT_EXCEED);
            }
            list.add(alg);
        }
        return list;
    }

    /**
     * Classifies the loss and reflection changes separately, with their own general and critical
     * thresholds, so one pair can differ in the two types.
     */
    private FiberDegradationAlgOut compareSameEvent(FdEventPoint baseEvent, FdEventPoint curEvent,
        DegradationThreshold threshold)
    {
        DegradationTypeEnum lossType = calcDegradationType(baseEvent.getLoss(), // 基线衰耗值
            curEvent.getLoss(), // 当前衰耗值
            threshold.getGeneralLossThreshold(), // 一般衰耗阈值
            threshold.getCriticalLossThreshold()); // 严重衰耗阈值
        DegradationTypeEnum reflType = calcDegradationType(baseEvent.getReflection(), // 基线反射值
            curEvent.getReflection(), // 当前反射值
            threshold.getGeneralReflThreshold(), // 一般反射阈值
            threshold.getCriticalReflThreshold()); // 严重反射阈值
        // The result carries the current event's number and is flagged as not new.
        return new FiberDegradationAlgOut(curEvent.getEventNumber(), // 事件号
            false, // 是否为新事件点
            lossType, // 衰耗劣化类型
            reflType); // 反射劣化类型
    }
        
    
    /**
     * 按照指标阈值来计算衰落类型：增加值低于一般阈值为未超出，达到严重阈值为严重衰落，否则为一般衰落
     * @param baseValue 基线指标数值
     * @param curValue 当前指标数值
     * @param generalTresh 一般衰落阈值
     * @param critcalThresh 严重衰落阈值
     */
    private DegradationTypeEnum calcDegradationType(double baseValue, double curValue, double generalTresh,
        double critcalThresh)
    {
        // Only increases count: with a general threshold of 0.5 and a critical threshold of 2, a
        // delta of 0.3 gives NOT_EXCEED, 0.5 gives EXCEED_GENERAL, and 2.0 gives EXCEED_CRITICAL.
        // If the critical threshold is not above the general one, every delta that reaches the
        // general threshold is critical.
        double deltaValue = curValue - baseValue;
        if (deltaValue < generalTresh)
        {
            return DegradationTypeEnum.NOT_EXCEED;
        }
        if (deltaValue >= critcalThresh)
        {
            return DegradationTypeEnum.EXCEED_CRITICAL;
        }
        return DegradationTypeEnum.EXCEED_GENERAL;
    }
    
    /**
     * Greedy in-order matching: each baseline event scans current events from just after the
     * previous match and takes the first one with the same type within the distance tolerance.
     * Every current event is used at most once, and pair order follows both lists. For example,
     * bases at 1, 5 and 9 with curs at 1 and 9 give pairs (1,1) and (9,9), and base 5 is left
     * over.
     */
    private EventOperation findSameEvents(List<FdEventPoint> bases, List<FdEventPoint> curs,
        FiberDistanceAlgorithm algorithm, FiberInfo fiberInfo)
    {
        List<FdEventPoint> sameEventBase = new ArrayList<>();
        List<FdEventPoint> sameEventCur = new ArrayList<>();
        // 当前开始下标
        int curPos = 0;
        int curNum = curs.size();
        for (FdEventPoint base : bases)
        {
            // 遍历当前衰耗事件点， 看哪个对上
            for (int j = curPos; j < curNum; j++)
            {
                if (isTwoEventsDisInThresh(base, curs.get(j), algorithm, fiberInfo))
                {
                    // 记录对上的事件
                    sameEventBase.add(base);
                    sameEventCur.add(curs.get(j));
                    // 向后更新当前事件点的下标
                    curPos = j + 1;
                    // Stopping at the first hit prevents one baseline event from claiming several
                    // current events.
                    break;
                }
            }
        }
        // removeAll removes by equals(), so every element equal to a matched one is dropped from
        // the copies; the input lists stay untouched.
        List<FdEventPoint> diffEventBase = new ArrayList<>(bases);
        List<FdEventPoint> diffEventCur = new ArrayList<>(curs);
        diffEventBase.removeAll(sameEventBase);
        diffEventCur.removeAll(sameEventCur);
        EventOperation eventOper = new EventOperation();
        eventOper.setSameEventBase(sameEventBase);
        eventOper.setSameEventCur(sameEventCur);
        eventOper.setDiffEventBase(diffEventBase);
        eventOper.setDiffEventCur(diffEventCur);
        return eventOper;
    }
    
    /**
     * Events of different types never match, whatever their distance.
     */
    private boolean isTwoEventsDisInThresh(FdEventPoint base, FdEventPoint cur, FiberDistanceAlgorithm algorithm,
        FiberInfo fiberInfo)
    {
        if (base.getEventType() != cur.getEventType())
        {
            return false;
        }
        // Distances are scaled by 1000 before the tolerance check, so the tolerances are in units
        // a thousand times finer than getDistance().
        double baseDis = base.getDistance() * 1000;
        double curDis = cur.getDistance() * 1000;
        double distanceThresh = calcDistanceThresh(baseDis, curDis, algorithm, fiberInfo);
        double deltaDis = Math.abs(baseDis - curDis);
        // The check is symmetric: the current event may lie before or after the baseline event.
        return deltaDis <= distanceThresh;           
    }
    
    /**
     * 落标参数检查
     * 1、基线或当前事件数量不超过1个，或大于100个，认为是异常场景
     * 2、如果当前末端事件超出基线末端，认为是异常场景
     * @param bases
     * @param curs
     * @param algorithm
     * @param fiberInfo
     * @throws ServiceException
     */
    private void checkFiberInParam(List<FdEventPoint> bases, List<FdEventPoint> curs, FiberDistanceAlgorithm algorithm,
        FiberInfo fiberInfo) throws ServiceException
    {
        // 如果基线或当前事件只有0、1个事件，则抛出异常
        if (bases.size() <= 1)
        {
            LOGGER.error("bases size less than or equal 1");
            throw new ServiceException("Base events error!");
        }
        if (curs.size() <= 1)
        {
            LOGGER.error("curs size less than or equal 1");
            throw new ServiceException("Fiber start pos break or out detect scope!");
        }
        // A maximum event count is enforced on both lists before any end-event comparison.
        if (bases.size() > FiberDegradationConstant.MAX_FD_EVENTS_SIZE
            || curs.size() > FiberDegradationConstant.MAX_FD_EVENTS_SIZE)
        {
            LOGGER.error("bases size or curs size is too much");
            throw new ServiceException("Fd events number exceed 100!");
        }

        // 如果当前末端事件超出基线范围，认定为异常
        if (isEndEventOutBase(bases.get(bases.size() - 1), // 基线末端事件
            curs.get(curs.size() - 1), // 当前末端事件
            algorithm, // 阈值对象
            fiberInfo)) // 光纤信息
        {
            // Only a current end lying beyond the baseline end is rejected; a shorter current
            // trace passes and is handled later by break analysis.
            LOGGER.error("curent event isEndEventOutBase");
            throw new ServiceException("Base events error!");
        }
    }
    
    /**
     * 判断speed0的event点是否超出基线范围
     * @param baseEnd
     * @param curEnd
     * @return
     */
    private boolean isEndEventOutBase(FdEventPoint baseEnd, FdEventPoint curEnd, FiberDistanceAlgorithm algorithm,
        FiberInfo fiberInfo)
    {
        // The delta is signed, so a current end that is nearer than the baseline end is never out
        // of range. With a tolerance of 50, a baseline end of 10000 and a current end of 10060
        // give 60 > 50, which is out of range.
        double baseDis = baseEnd.getDistance() * 1000;
        double curDis = curEnd.getDistance() * 1000;
        double distanceThresh = calcDistanceThresh(baseDis, curDis, algorithm, fiberInfo);
        double deltaDis = curDis - baseDis;
        return deltaDis > distanceThresh;
    }
    
    /**
     * 计算光纤距离阈值
     * @param baseDis
     * @param curDis
     * @param algorithm
     * @param fiberInfo
     * @return
     */
    private double calcDistanceThresh(double baseDis, double curDis, FiberDistanceAlgorithm algorithm,
        FiberInfo fiberInfo)
    {
        // Single-pulse mode always uses the small-pulse tolerance. Otherwise the tolerance grows
        // with distance: small below the first boundary, medium below the second, large beyond it.
        if (fiberInfo.getDetectorMode() == DetectorModeEnum.MODE_SINGLE_PULSE)
        {
            // 返回小脉宽阈值
            return algorithm.getSmallPulseThresh();
        }
        // The margin passed for the small tier is the medium tolerance.
        if (isDistanceInScope(baseDis, curDis, FiberDegradationConstant.SMALL_PLUSE_DISTANCE,
            algorithm.getMediumPulseThresh()))
        {
            // 返回小脉宽阈值
            return algorithm.getSmallPulseThresh();
        }
        // The margin passed for the medium tier is the large tolerance.
        if (isDistanceInScope(baseDis, curDis, FiberDegradationConstant.MEDIUM_PLUSE_DISTANCE,
            algorithm.getLargePulseThresh()))
        {
            // 返回中脉宽阈值
            return algorithm.getMediumPulseThresh();
        }
        // 返回大脉宽阈值
        return algorithm.getLargePulseThresh();
    }
    
    /**
     * Worked example with boundary 10000 and margin 500: base 9000 and current 10200 count as in
     * scope because 9000 < 9500. Base 9800 and current 10200 do not count, because neither is
     * below 9500 and the two do not both lie below 10000.
     */
    private boolean isDistanceInScope(double baseDis, double curDis, double pluseDis, double thresh)
    {
        // 两个距离都在本脉宽范围内，或任一距离距本脉宽边界超过阈值，则使用本脉宽
        return (baseDis < pluseDis && curDis < pluseDis)
            || (baseDis < pluseDis - thresh || curDis < pluseDis - thresh);
    }
    
    /**
     * Uses an absolute tolerance, so equality means closeness within DOUBLE_DIFF regardless of
     * magnitude.
     */
    private boolean doubleEqual(double value1, double value2)
    {
        return Math.abs(value1 - value2) < DOUBLE_DIFF;
    }

}

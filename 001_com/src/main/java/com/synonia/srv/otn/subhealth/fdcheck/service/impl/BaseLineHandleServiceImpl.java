/*
 * Compares a fiber's current detection events against its stored baseline events and writes the
 * algorithm's verdicts back onto the result item; it also replaces stored baselines.
 * handleWithBaseLine loads the baseline rows for the fiber, then resolves the FD mode by fetching
 * and parsing the SOR file. It checks whether the fiber is in the interrupted set, converts both
 * event lists into 1-based FdEventPoint lists and calls fiberDegradationService. handleAlgoResult
 * then matches algorithm outputs to event items by event number. handleBaselineResult
 * transactionally deletes the existing baselines for the affected fibers and inserts the new ones.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.synonia.srv.otn.subhealth.fdcheck.constant.EventConstant;
import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.DetectResultSimpleItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.EventBreakAlg;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultEventItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FdEventPoint;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationAlgOut;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.SorFilePathRsp;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.EventTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FdModeTypeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineHandleService;
import com.synonia.srv.otn.subhealth.fdcheck.sor.SorParseHandler;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberInterruptQueryService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberBaseEventResultDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * base line handle impl
 *
 */
@Service("baseLineHandleServiceImpl")
public class BaseLineHandleServiceImpl implements BaseLineHandleService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(BaseLineHandleServiceImpl.class);
    /**
     * Events with this type code are dropped before conversion, so they never reach the
     * degradation algorithm.
     */
    private static final int EVENT_TYPE_SIX = 6;
    /**
     * Written into eventResultType when the loss or reflection result code equals 1.
     */
    private static final int SUSPECTED_EVENT = 1;
    /**
     * Written into eventResultType when the loss or reflection result code equals 2; this takes
     * precedence over 1.
     */
    private static final int CONFIRMED_EVENT = 2;

    @Autowired
    @Qualifier("fiberDegradationService")
    private FiberDegradationService fiberDegradationService;

    @Autowired
    @Qualifier("baseFDDetectService")
    private BaseFDDetectService baseFDDetectService;

    @Autowired
    @Qualifier("fiberBaseEventResultDao")
    private FiberBaseEventResultDao fiberBaseEventResultDao;

    @Autowired
    @Qualifier("fiberInterruptQueryService")
    private IFiberInterruptQueryService fiberInterruptQueryService;

    @Autowired
    @Qualifier("sorParseHandler")
    private SorParseHandler sorParseHandler;

    /**
     * Returns without touching resultItem when there is no baseline or no FD mode can be resolved;
     * otherwise it replaces the item's event list with the annotated one.
     */
    @Override
    public void handleWithBaseLine(FDDetectResultItem resultItem, FDDetectTaskDto fdDetectTask)
            throws ServiceException {
        String fiberResInsId = fdDetectTask.getResInsId();
        LOGGER.warn("fiber {} handleWithBaseLine start...", fiberResInsId);
        // 通过光纤资源id获取基线数据
        List<FiberBaseEventResult> baseLineResults = fiberBaseEventResultDao.selectBaseLinesByFiberResId(fiberResInsId);
        // A fiber with no stored baseline has nothing to compare against, so detection results
        // pass through unchanged.
        if (CollectionUtils.isEmpty(baseLineResults)) {
            return;
        }
        LOGGER.warn("handleWithBaseLine fiber: {} has already generated base line", fiberResInsId);
        FdModeTypeEnum fdModeType = getFdModeType(resultItem.getFddSorID());
        LOGGER.warn("fdModeType: [{}]",fdModeType);
        // A null mode covers several causes: no SOR file path, a parse failure, a missing
        // SupParams or module entry, or an unrecognised module. Each of these aborts the
        // comparison.
        if (Objects.isNull(fdModeType)) {
            return;
        }

        // 获取光纤id是否发生中断
        boolean isMutLoss = fiberInterruptQueryService.queryFiberInterrupts().contains(fiberResInsId);
        List<FDDetectResultEventItem> curEventItems = resultItem.getEventItems();
        LOGGER.warn("isMutLoss: {}, eventItems: {}, baseLineResults: {}", isMutLoss, JsonUtil.toJson(curEventItems),
                JsonUtil.toJson(baseLineResults));

        // A ServiceException from the algorithm is logged and swallowed, so the item keeps its
        // original events and the caller still proceeds.
        try {
            // 检测算法结果
            FiberDegradationResult fdCheckResp = doNativeDetectAlgo(curEventItems, baseLineResults, isMutLoss,
                    fdModeType);

            // 处理算法结果
            resultItem.setEventItems(handleAlgoResult(fdCheckResp, curEventItems));
        } catch (ServiceException e) {
            LOGGER.error("fiber : {} do detect algo error , because {}", fiberResInsId, e);
        }
    }

    /**
     * List position i is matched to algorithm event number i + 1. Items are mutated in place and
     * returned in their original order.
     */
    private List<FDDetectResultEventItem> handleAlgoResult(FiberDegradationResult fdCheckResp,
                                                           List<FDDetectResultEventItem> curEventItems) {
        Map<Integer, FiberDegradationAlgOut> algResultMap = getAlgResultMap(fdCheckResp.getAlgResult());
        EventBreakAlg breakResult = fdCheckResp.getBreakResult();
        List<FDDetectResultEventItem> handledEventItems = new ArrayList<>();
        for (int i = 0; i < curEventItems.size(); i++) {
            FDDetectResultEventItem eventItem = curEventItems.get(i);
            // Items with no algorithm output for their number keep their existing newEvent and
            // eventResultType values.
            if (algResultMap.containsKey(i + 1)) {
                FiberDegradationAlgOut fiberDegradationAlgOut = algResultMap.get(i + 1);
                eventItem.setNewEvent(fiberDegradationAlgOut.isNewEvent());
                // 衰耗和反射率其中之一为2时，则疑似事件结果为 2， 否则判断衰耗和反射率其中之一为1时， 则疑似事件结果为 1
                eventItem.setEventResultType(generateEventResultType(fiberDegradationAlgOut));

            }
            // An event number of 0 or less means no break was reported. Otherwise only the
            // matching item gets the break type; for example, eventNumber 3 marks the item at
            // index 2.
            if (breakResult.getEventNumber() > 0 && breakResult.getEventNumber() == i + 1) {
                eventItem.setBreakType(breakResult.getBreakType().getCode());
            }
            handledEventItems.add(eventItem);
        }
        return handledEventItems;

    }

    /**
     * 衰耗和反射率其中之一为2时，则疑似事件结果为 2， 否则判断衰耗和反射率其中之一为1时， 则疑似事件结果为 1
     * @param fiberDegradationAlgOut fiberDegradationAlgOut
     * @return integer
     */
    private Integer generateEventResultType(FiberDegradationAlgOut fiberDegradationAlgOut) {
        // Worked example: loss 1 with reflection 2 gives 2, loss 1 with reflection 0 gives 1, and
        // both 0 gives null, which clears eventResultType on the item.
        if (fiberDegradationAlgOut.getLossResult().getCode() == CONFIRMED_EVENT
                || fiberDegradationAlgOut.getReflResult().getCode() == CONFIRMED_EVENT) {
            return CONFIRMED_EVENT;
        }
        if (fiberDegradationAlgOut.getLossResult().getCode() == SUSPECTED_EVENT
                || fiberDegradationAlgOut.getReflResult().getCode() == SUSPECTED_EVENT) {
            return SUSPECTED_EVENT;
        }
        return null;
    }

    /**
     * A null or empty list gives an empty map, so no item is annotated. When event numbers repeat,
     * the first output wins through the merge function.
     */
    private Map<Integer, FiberDegradationAlgOut> getAlgResultMap(List<FiberDegradationAlgOut> algResult) {
        if (CollectionUtils.isEmpty(algResult)) {
            return Collections.emptyMap();
        }
        return algResult.stream().collect(Collectors.toMap(FiberDegradationAlgOut::getEventNumber, Function.identity(),
                (x, y) -> x));
    }

    /**
     * Both event lists are numbered independently from 1. The fiber context carries only the
     * interrupt flag and the FD mode.
     */
    private FiberDegradationResult doNativeDetectAlgo(List<FDDetectResultEventItem> curEventItems,
                                                      List<FiberBaseEventResult> baseLineResults,
                                                      boolean isMutLoss,
                                                      FdModeTypeEnum fdModeType)
            throws ServiceException {

        // 调用光纤劣化计算方法
        List<FdEventPoint> bases = constructBaseFdEventPoint(baseLineResults);
        List<FdEventPoint> curs = constructCurrentFdEventPoint(curEventItems);
        FiberInfo fiberInfo = new FiberInfo();

        fiberInfo.setMutLoss(isMutLoss);
        fiberInfo.setFdMode(fdModeType);
        FiberDegradationResult fdCheckResp = fiberDegradationService.calcFiberDegradationLocation(bases, curs,
                fiberInfo);
        LOGGER.warn("fdCheckResp: {}", JsonUtil.toJson(fdCheckResp));
        return fdCheckResp;
    }

    /**
     * The index advances only for kept points, so numbering stays contiguous over the surviving
     * events; for example, types [1, 6, 0] produce points numbered 1 and 2.
     */
    private List<FdEventPoint> constructBaseFdEventPoint(List<FiberBaseEventResult> eventResults) {
        List<FdEventPoint> results = new ArrayList<>(eventResults.size());
        int index = 1;
        for (FiberBaseEventResult item : eventResults) {
            FdEventPoint fdEventPoint = convertToFdEventPoint(index, new DetectResultSimpleItem(item));
            if (Objects.isNull(fdEventPoint)) {
                continue;
            }
            results.add(fdEventPoint);
            index++;
        }
        return results;
    }

    private List<FdEventPoint> constructCurrentFdEventPoint(List<FDDetectResultEventItem> curEventItems) {
        List<FdEventPoint> results = new ArrayList<>(curEventItems.size());
        int index = 1;
        for (FDDetectResultEventItem item : curEventItems) {
            FdEventPoint fdEventPoint = convertToFdEventPoint(index, new DetectResultSimpleItem(item));
            if (Objects.isNull(fdEventPoint)) {
                continue;
            }
            results.add(fdEventPoint);
            index++;
        }
        return results;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the event type string is null or
     * non-numeric; that exception is not caught within this class.
     */
    private FdEventPoint convertToFdEventPoint(int index, DetectResultSimpleItem item) {
        int eventType = Integer.parseInt(item.getEventType());
        if (eventType == EVENT_TYPE_SIX) {
            return null;
        }
        // 取不到位置直接舍弃
        if (StringUtils.isEmpty(item.getPosition())) {
            return null;
        }
        FdEventPoint fdEventPoint = new FdEventPoint();
        fdEventPoint.setEventNumber(index);

        // fromCode returns null for codes without a constant (for example 4), so the point may
        // carry a null event type.
        EventTypeEnum eventTypeEnum = EventTypeEnum.fromCode(eventType);
        fdEventPoint.setEventType(eventTypeEnum);
        // Position, slope, attenuation and reflection strings that fail to parse become 0 rather
        // than aborting the conversion.
        fdEventPoint.setDistance(NumberUtils.toDouble(item.getPosition(), 0));
        fdEventPoint.setAlpha(NumberUtils.toDouble(item.getSlope(), 0));
        fdEventPoint.setLoss(NumberUtils.toDouble(item.getAttenuation(), 0));
        fdEventPoint.setReflection(NumberUtils.toDouble(item.getReflect(), 0));
        return fdEventPoint;
    }

    /**
     * Resolves the mode through a chain of steps: SOR id, then file path, then parsed SOR, then
     * xref "SupParams", then its "module" string, then the FD_MODE entry. Any step that fails
     * returns null.
     */
    private FdModeTypeEnum getFdModeType(String sorId) {
        String sorFilePath = getSorFilePath(sorId);
        if (Objects.isNull(sorFilePath)) {
            return null;
        }

        SorParseResult sorParseResult = sorParseHandler.sorParse(sorFilePath);
        if (Objects.isNull(sorParseResult)) {
            return null;
        }

        // The mode is read from the "SupParams" entry of the parsed xref map, which is cast
        // unchecked to a string-keyed map.
        if (!sorParseResult.getXrefMap().containsKey("SupParams")) {
            LOGGER.error("[ERROR] SorParseResult not contains SupParams");
            return null;
        }
        Map<String, Object> supParamsMap = (Map<String, Object>) sorParseResult.getXrefMap().get("SupParams");
        if (!supParamsMap.containsKey("module")) {
            LOGGER.error("[ERROR] Can't get SupParams module");
            return null;
        }
        String module = (String) supParamsMap.get("module");
        // The module string is compared with the three FD_MODE entries in turn; an unmatched or
        // null module yields null.
        if (EventConstant.FD_MODE.MODE_10.getModule().equals(module)) {
            return EventConstant.FD_MODE.MODE_10.getFdMode();
        }
        if (EventConstant.FD_MODE.MODE_20.getModule().equals(module)) {
            return EventConstant.FD_MODE.MODE_20.getFdMode();
        }
        if (EventConstant.FD_MODE.MODE_30.getModule().equals(module)) {
            return EventConstant.FD_MODE.MODE_30.getFdMode();
        }
        return null;
    }

    /**
     * Only the first response entry and the first element of its path array are used; a null or
     * empty response yields null.
     */
    private String getSorFilePath(String sorId) {
        List<SorFilePathRsp> sorFilePathRsps = baseFDDetectService.getSorFilePath(sorId);
        if (CollectionUtils.isNotEmpty(sorFilePathRsps)) {
            SorFilePathRsp sorFilePathRsp = sorFilePathRsps.get(0);
            if (sorFilePathRsp.getExist()) {
                String sorFilePath = sorFilePathRsp.getPath()[0];
                LOGGER.warn("sorFilePath is : {}", sorFilePath);
                return sorFilePath;
            } else {
                LOGGER.warn("[WARN] Sor file is not exist!!!");
            }
        }
        return null;
    }

    /**
     * Runs in one transaction so the delete and the insert roll back together on any exception.
     * Every stored baseline of each fiber in the new list is removed first, so those fibers end up
     * with exactly the new rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handleBaselineResult(List<String> successedSorIds, List<FiberBaseEventResult> baseLineResults) {
        // Distinct ids ensure that each fiber is deleted once even when it contributes many
        // baseline rows.
        List<String> fiberResInsIds = baseLineResults.stream().map(FiberBaseEventResult::getFiberResInsId)
                .distinct().collect(Collectors.toList());
        fiberBaseEventResultDao.delete(fiberResInsIds);
        fiberBaseEventResultDao.insertList(baseLineResults);
    }
}

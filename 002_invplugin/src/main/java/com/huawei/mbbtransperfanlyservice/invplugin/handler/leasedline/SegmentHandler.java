/*
 * Turns RSS inventory changes into segment change results. The maps in the input list are
 * completed and enriched in place before ResultContext converts them. Adds can be triggered by
 * optical leased lines, leased-line trails or fixed-network LTPs, and each gets its own completion
 * steps via SegmentUtil. Updates and deletes are handled only for optical leased lines. Every
 * processing path ends in fillLtpDataFromTrailAndLeasedline, which builds per-entry contexts, lets
 * a handler for each leased-line type fill them, and writes the results back. Adds and updates
 * from a non-RSS owner produce an empty ResChgResult.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.model.OTNLeasedLineType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.ResultContext;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LogPrintUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssLeasedlineUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.SegmentUtil;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class SegmentHandler extends BaseChgHandler {
    @Override
    public InvResType getResType() {
        return LeasedLineResType.SEGMENT.getResType();
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:update segment, type {} , restype {}.", invResType.getOwner(), invResType.getResType());
        // The owner is matched by its string form ignoring case, whereas handleResAdd compares the
        // enum constant directly.
        if (InvModelSource.RSS.name().equalsIgnoreCase(invResType.getOwner().toString())) {
            updateRssData(orilist, invResType);
            // The maps in orilist were changed in place by updateRssData, so the conversion must
            // come after it to see the filled fields.
            return new ResultContext(getResType(), invResType, getKeyResTypes())
                .convertResData(EnumChangeType.UPDATE, orilist);
        }
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:add segment, type {} , restype {}.", invResType.getOwner(), invResType.getResType());

        if (InvModelSource.RSS == invResType.getOwner()) {
            handlerAddData(orilist, invResType);
            return new ResultContext(getResType(), invResType, getKeyResTypes())
                .convertResData(EnumChangeType.ADD, orilist);
        }
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> orilist) {
        // Only RSS optical leased-line deletions get their NE ids filled; every other deletion is
        // still converted below with its data untouched.
        if (InvModelSource.RSS == invResType.getOwner()
            && RssResType.OPTICAL_LEASED_LINE.getResTypeName().equalsIgnoreCase(invResType.getResType())) {
            handlerDelData(orilist);
            LOGGER.warn("[Common]: Delete Segment data {}.", JsonUtil.toJson(orilist));
        }
        return new ResultContext(getResType(), invResType, getKeyResTypes())
            .convertResData(EnumChangeType.DELETE, orilist);
    }

    private void handlerDelData(List<Map<String, Object>> orilist) {
        SegmentUtil.fillSegConNeId(orilist, false);
    }

    private void handlerAddData(List<Map<String, Object>> orilist, InvResType resType) {
        // The three type checks are independent ifs, so a type matching more than one would run
        // each path in turn over the same list.
        if (RssResType.OPTICAL_LEASED_LINE.getResTypeName().equalsIgnoreCase(resType.getResType())) {
            triggledByOpticalleasedline(orilist);
        }
        if (RssLeasedlineUtil.isLeasedLineTrail(resType)) {
            triggledByTrail(orilist, resType);
        }
        if (RssResType.FIXED_NETWORK_LTP.getResTypeName().equalsIgnoreCase(resType.getResType())) {
            LOGGER.warn("[Common]:add segment, triglle by fixednetworkltp.");
            clientTriggledByLtp(orilist);
        }
    }

    private void triggledByTrail(List<Map<String, Object>> orilist, InvResType resType) {
        LogPrintUtil.printLimitedDetails(orilist, "Begin process: ");
        // The steps run in sequence on the same maps, so each later step sees what the earlier one
        // wrote; the NE id filling here passes false, unlike the leased-line path.
        SegmentUtil.completeByTrailIfAsym(orilist, resType);
        SegmentUtil.fillSegConNeId(orilist, false);
        fillLtpDataFromTrailAndLeasedline(orilist);
    }

    private void triggledByOpticalleasedline(List<Map<String, Object>> orilist) {
        LogPrintUtil.printLimitedDetails(orilist, "Begin process: ");
        // Only entries lacking a referenced trail native id are completed; entries that already
        // reference a trail go straight on to NE id filling.
        completeLeasedlineIfNotExistRefTrail(orilist);
        SegmentUtil.fillSegConNeId(orilist, true);
        fillLtpDataFromTrailAndLeasedline(orilist);
    }

    private void clientTriggledByLtp(List<Map<String, Object>> orilist) {
        // This removes entries from the caller's own list: any LTP whose native id does not
        // contain CLIENT is dropped and never reaches the conversion.
        orilist.removeIf(data -> {
            String ltpNativeId = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.NATIVE_ID.getRssField());
            return !ltpNativeId.contains("CLIENT");
        });

        // When no client LTP remains, nothing is completed and the caller converts an empty list.
        if (CollectionUtils.isEmpty(orilist)) {
            return;
        }
        LOGGER.warn("[Common]:add segment, triglle by fixnetworkltp(clientttp). data {}", JsonUtil.toJson(orilist));

        SegmentUtil.completeClientTrailByLtp(orilist);
        // The leased-line completion is told the trail type is OTN_TRAIL and runs after the client
        // trail has been completed from the LTP.
        SegmentUtil.completeOpticalLeasedlineByTrail(orilist, RssResType.OTN_TRAIL);
        SegmentUtil.fillSegConNeId(orilist, false);
        fillLtpDataFromTrailAndLeasedline(orilist);
    }

    private void completeLeasedlineIfNotExistRefTrail(List<Map<String, Object>> orilist) {
        // The filtered list is new, but its maps are the same objects held by orilist, so
        // completion writes into the original entries.
        List<Map<String, Object>> noRefTrailData
            = orilist.stream().filter(this::isRefTrailNativeIdEmpty).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(noRefTrailData)) {
            LOGGER.warn("[Warn]No reftrailNativeId inv size is {}.", noRefTrailData.size());
            SegmentUtil.completeOpticalLeasedline(noRefTrailData);
        }
    }

    private boolean isRefTrailNativeIdEmpty(Map<String, Object> data) {
        return StringUtils.isEmpty(
            RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.REF_TRAIL_NATIVE_ID.getRssField()));
    }

    private void updateRssData(List<Map<String, Object>> orilist, InvResType resType) {
        // Other RSS resource types pass through an update without any enrichment.
        if (RssResType.OPTICAL_LEASED_LINE.getResTypeName().equalsIgnoreCase(resType.getResType())) {
            LogPrintUtil.printLimitedDetails(orilist, "Begin process: ");
            SegmentUtil.completeOpticalLeasedline(orilist);
            SegmentUtil.fillSegConNeId(orilist, true);
            fillLtpDataFromTrailAndLeasedline(orilist);
        }
    }

    private void fillLtpDataFromTrailAndLeasedline(List<Map<String, Object>> orilist) {
        // Contexts from all entries share one map; the handlers must fill it before
        // updataDataByContexts copies the results back, so these three steps must keep their
        // order.
        Map<String, LeasedlineContext> allTypeContext = new HashMap<>(orilist.size());
        orilist.forEach(data -> RssLeasedlineUtil.fillAllTypeContext(data, allTypeContext));
        dipatchFillTaskByType(allTypeContext);
        SegmentUtil.updataDataByContexts(orilist, allTypeContext);
    }

    private void dipatchFillTaskByType(Map<String, LeasedlineContext> allTypeContexts) {
        // With no contexts the handlers are skipped, but updataDataByContexts still runs with the
        // empty map.
        if (MapUtils.isEmpty(allTypeContexts)) {
            LOGGER.warn("no avaliable reftrailnativeId.");
            return;
        }

        // Groups contexts by leased-line type. For example, contexts of types A, A and B give A
        // with two and B with one, so each handler is called once with its whole batch.
        Map<String, List<LeasedlineContext>> typeToContests = new HashMap<>();
        allTypeContexts.values()
            .forEach(context -> typeToContests
                .computeIfAbsent(context.getLeasedlineType(), text -> new ArrayList<>())
                .add(context));
        hadnlerAllContext(typeToContests);
    }

    private void hadnlerAllContext(Map<String, List<LeasedlineContext>> typeToContests) {
        for (Map.Entry<String, List<LeasedlineContext>> entry : typeToContests.entrySet()) {
            LOGGER.warn("[Common] begin to handler {}.", entry.getKey());
            // A type with no registered handler is skipped, leaving only the log line.
            Optional<ILeasedlineTPRelHandler> optionalHandler = OTNLeasedLineType.getLtpHandler(entry.getKey());
            optionalHandler.ifPresent(leasedlineTPRelHandler -> leasedlineTPRelHandler.handler(entry.getValue()));
        }
    }

    private List<InvResType> getKeyResTypes() {
        // Only optical leased line is declared as the key resource type for the converted result.
        return Collections.singletonList(RssResType.OPTICAL_LEASED_LINE.getResType());
    }
}

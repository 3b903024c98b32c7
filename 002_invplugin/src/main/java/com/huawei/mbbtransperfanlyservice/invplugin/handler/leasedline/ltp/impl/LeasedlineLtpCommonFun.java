/*
 * Holds the two shared steps called by the leased-line TP handlers, and neither step returns a
 * value; all results are written into the contexts. completeLtpAndTrailResId collects trail FDNs
 * from every context and queries the given trail type's inventory once. It then lets
 * LeasedlineContextUtil complete the A and Z ends of each context from that shared map.
 * completeLtpAndTrailLongIdInfo gathers exid and commuuid records from every context into one list
 * and requests long ids for the whole list in a single batch call. It then hands the resulting map
 * to each context. Callers run id completion before long-id generation.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LeasedlineContextUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssTrailTpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装ltp通用处理方法
 */
public final class LeasedlineLtpCommonFun {
    private static final Logger LOGGER = LoggerFactory.getLogger(LeasedlineLtpCommonFun.class);

    private LeasedlineLtpCommonFun() {
    }

    /**
     * 补全ltp及trailresid信息
     *
     * @param contexts    途经路由上下文
     * @param trailType   访问trail类型
     */
    public static void completeLtpAndTrailResId(@NotNull List<LeasedlineContext> contexts,
                                                @NotNull InvResType trailType) {
        // Unlike the asymmetric handler, this passes a null filter to getTrailFdns.
        List<String> trailFdns = RssTrailTpUtil.getTrailFdns(contexts, null);
        Map<String, Map<String, Object>> trailInv = RssTrailTpUtil.qryRssTrailInv(trailFdns, trailType);
        // An empty result leaves every context unchanged. The log reads contexts.get(0), so
        // callers must pass a non-empty list, which all handlers here check first.
        if (MapUtils.isEmpty(trailInv)) {
            LOGGER.error("Qry {} inv, empty result, index 0 id = {}", trailType.toString(),
                    JsonUtil.toJson(contexts.get(0)));
            return;
        }
        LOGGER.warn("[Common]: trail inv is {}.", JsonUtil.toJson(trailInv));
        for (LeasedlineContext leasedlineContext : contexts) {
            LeasedlineContextUtil.completeLtpAndTrailResId(leasedlineContext, trailInv, trailType, true);
            LeasedlineContextUtil.completeLtpAndTrailResId(leasedlineContext, trailInv, trailType, false);
        }
    }

    /**
     * 补全资源longid
     *
     * @param contexts 途经路由上下文
     */
    public static void completeLtpAndTrailLongIdInfo(@NotNull List<LeasedlineContext> contexts) {
        // Capacity is two per context, but the number of records is whatever the context setters
        // below append.
        List<Map<String, String>> input = new ArrayList<>(contexts.size() * 2);
        contexts.forEach(context -> fillExidAndCommuuidFromContext(context, input));
        // If no context contributed a record, there is nothing to send, so the batch call is
        // skipped.
        if (CollectionUtils.isEmpty(input)) {
            LOGGER.error("no need to gen Ltp longid, index 0 data {}.", JsonUtil.toJson(contexts.get(0)));
            return;
        }
        Map<String, IDGenModel> idGenModelMap = LongIDGenUtil.getInstance().genModelByCreateLongidsV2(input);
        if (MapUtils.isEmpty(idGenModelMap)) {
            LOGGER.error("fail to gen Ltp longid, index 0 data {}.", JsonUtil.toJson(input.get(0)));
            return;
        }
        // Every context receives the same full result map of the batch call.
        contexts.forEach(context -> context.setContextLongId(idGenModelMap));
    }

    /**
     * Appends to the shared list passed in: first the A-end LTP, then the Z-end LTP, then the
     * trail record.
     */
    private static void fillExidAndCommuuidFromContext(LeasedlineContext context, List<Map<String, String>>
            exidsAndResid) {
        context.setLtpExidsAndCommonuuid(exidsAndResid, true);
        context.setLtpExidsAndCommonuuid(exidsAndResid, false);
        context.setTrailAOrZExidAndCommuuid(exidsAndResid);
    }
}

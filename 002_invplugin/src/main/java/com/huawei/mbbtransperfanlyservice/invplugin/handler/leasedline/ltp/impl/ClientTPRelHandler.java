/*
 * Completes client leased-line contexts in a fixed order, writing results into each context's A/Z
 * trail and LTP models. First, OTN trail inventory supplies each end's LTP FDN and trail commuuid,
 * filling only blank fields. Next, the A/Z LTP FDNs of the fixed-network LTP type are queried. Any
 * OTN.aggPoint FDNs found in those records are queried once more and merged into the same map.
 * Each end's commuuid is then taken from that map, switching the end to its aggpoint when one
 * exists, or falling back to a generated id. Long ids are built last from the completed models.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.support.ResKeyModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LeasedlineContextUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssTrailTpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * client TP处理 查询otntrail和ltp数据时若ltp字段为aggpoint格式，再补查一次aggpoint数据，无需重复嵌套查询
 */
public class ClientTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientTPRelHandler.class);

    /**
     * Reads LTP FDNs, which the trail step may have just filled, so it must run after
     * completeClientTTPFdnAndTrailResId. Aggpoints are looked up only one level deep: aggPoint
     * values inside the second query's records are not queried again.
     */
    private void completeClientTTPResId(List<LeasedlineContext> contexts, InvResType tpResType) {
        List<String> ltpFdns = getLtpFdnFromContext(contexts, tpResType);
        Map<String, Map<String, Object>> ltpInv = RssTrailTpUtil.qryRssTpInv(ltpFdns, tpResType);
        if (MapUtils.isEmpty(ltpInv)) {
            LOGGER.warn("[Warn]No ltp value from rss.");
            return;
        }
        // A missing aggPoint becomes "" and is dropped. distinct removes repeats, so if two LTPs
        // share aggpoint X, X is queried once.
        List<String> otnAggpoints = ltpInv.values().stream()
                .map(mapData -> Objects.toString(mapData.get("OTN.aggPoint"), ""))
                .filter(otnaggpoint -> !StringUtils.isEmpty(otnaggpoint)).distinct().collect(Collectors.toList());
        LOGGER.warn("[Warn] otnAggpoints size is {}.", otnAggpoints.size());
        // Both queries are keyed by FDN, so the merged map can look up either an LTP or its
        // aggpoint. A key returned by both queries keeps the second value.
        ltpInv.putAll(RssTrailTpUtil.qryRssTpInv(otnAggpoints, tpResType));
        completeClientTTPResIdFromRssInv(contexts, tpResType, ltpInv);
    }

    private void completeClientTTPResIdFromRssInv(List<LeasedlineContext> contexts, InvResType tpResType,
            Map<String, Map<String, Object>> ltpInv) {
        for (LeasedlineContext leasedlineContext : contexts) {
            completeClientTTPResid(ltpInv, leasedlineContext, tpResType, false);
            completeClientTTPResid(ltpInv, leasedlineContext, tpResType, true);
        }
    }

    /**
     * Skips an end whose LTP type differs from tpResType. When the LTP record has an aggpoint, the
     * model's FDN is replaced by the aggpoint FDN and takes the aggpoint's resId. Example: LTP L
     * with OTN.aggPoint A gets fdn A and commuuid = resId of A's record. If A's record was not
     * returned, that resId is empty and a generated id is used instead.
     */
    private void completeClientTTPResid(Map<String, Map<String, Object>> ltpInv, LeasedlineContext context,
            InvResType tpResType, boolean isAEnd) {
        ResKeyModel ltpModel = isAEnd ? context.getALtpModel() : context.getZLtpModel();
        if (!ltpModel.getResType().equals(tpResType)) {
            return;
        }
        String ltpCommuuid = LeasedlineContextUtil.getStringDataFromMap(ltpInv, ltpModel.getFdn(),
                "resId");
        String aggpointFdn = LeasedlineContextUtil.getStringDataFromMap(ltpInv, ltpModel.getFdn(),
                "OTN.aggPoint");
        if (StringUtils.isEmpty(aggpointFdn)) {
            updateClientLtpCommonuuid(ltpModel, ltpCommuuid, context);
        } else {
            // 使用聚合aggpoint来做伙伴的ltp关系
            String aggpointResId = LeasedlineContextUtil.getStringDataFromMap(ltpInv, aggpointFdn,
                    "resId");
            ltpModel.setFdn(aggpointFdn);
            updateClientLtpCommonuuid(ltpModel, aggpointResId, context);
        }
    }

    /**
     * An empty resId does not leave the commuuid blank. A new IDGenerator id is set, and the
     * context is logged so the substitution can be traced.
     */
    private void updateClientLtpCommonuuid(ResKeyModel ltpModel, String ltpCommuuid, LeasedlineContext context) {
        if (!StringUtils.isEmpty(ltpCommuuid)) {
            ltpModel.setCommuuid(ltpCommuuid);
        } else {
            ltpModel.setCommuuid(IDGenerator.getInstance().createID());
            LOGGER.error("can not get clientltp data from rss, use instead {}, details {}", ltpModel.getCommuuid(),
                    JsonUtil.toJson(context));
        }
    }

    /**
     * The steps are ordered because each step reads what the previous one wrote. The second and
     * third steps still run even if the trail query returns nothing.
     */
    @Override
    public void handler(List<LeasedlineContext> clientContexts) {
        if (CollectionUtils.isEmpty(clientContexts)) {
            LOGGER.warn("[Warn]no need to handler, leasedlineType Client.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler Client. size {}", clientContexts.size());
        completeClientTTPFdnAndTrailResId(clientContexts);
        completeClientTTPResId(clientContexts, RssResType.FIXED_NETWORK_LTP.getResType());
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(clientContexts);
    }

    /**
     * A null filter is passed, unlike the asymmetric handler's prefixes. An empty result returns
     * after logging contexts.get(0), which relies on handler having rejected an empty list.
     */
    private void completeClientTTPFdnAndTrailResId(List<LeasedlineContext> contexts) {
        List<String> trailFdns = RssTrailTpUtil.getTrailFdns(contexts, null);
        Map<String, Map<String, Object>> trailInv = RssTrailTpUtil.qryRssTrailInv(trailFdns,
                RssResType.OTN_TRAIL.getResType());
        if (MapUtils.isEmpty(trailInv)) {
            LOGGER.error("Qry OTNTrail inv, empty result, index 0 id = {}", JsonUtil.toJson(contexts.get(0)));
            return;
        }
        LOGGER.warn("[Common]: trail inv is {}.", JsonUtil.toJson(trailInv));
        for (LeasedlineContext leasedlineContext : contexts) {
            completeLtpFdnAndTrailResId(leasedlineContext, trailInv, true);
            completeLtpFdnAndTrailResId(leasedlineContext, trailInv, false);
        }
    }

    /**
     * Both values must be present before either is written, so a half-filled trail record changes
     * nothing. Values already on the models are never overwritten: an LTP FDN or trail commuuid
     * given upstream wins over inventory.
     */
    private void completeLtpFdnAndTrailResId(LeasedlineContext context,
            Map<String, Map<String, Object>> trailInv, boolean isAEnd) {
        ResKeyModel trailModel = isAEnd ? context.getATrailModel() : context.getZTrailModel();
        ResKeyModel ltpModel = isAEnd ? context.getALtpModel() : context.getZLtpModel();
        String ltpFdn = LeasedlineContextUtil.getValueFromTrailInv(trailInv, trailModel.getFdn(),
                LeasedlineContextUtil.getTrailAOrZLtpFdn(RssResType.OTN_TRAIL.getResType(), isAEnd));
        String trailResId = LeasedlineContextUtil.getValueFromTrailInv(trailInv, trailModel.getFdn(),
                "resId");
        if (StringUtils.isEmpty(ltpFdn) || StringUtils.isEmpty(trailResId)) {
            LOGGER.error("Can not get OTNTrail data from rss, details: {}", JsonUtil.toJson(context));
        } else {
            // ltpFdn，trail commonuuid 可查到
            if (StringUtils.isEmpty(ltpModel.getFdn())) {
                ltpModel.setFdn(ltpFdn);
            }
            if (StringUtils.isEmpty(trailModel.getCommuuid())) {
                trailModel.setCommuuid(trailResId);
            }
        }
    }

    /**
     * 获取指定类型的A/Z端ltp fdn
     *
     * @param contexts 途经路由上下文
     * @param tpRestype ltp类型
     * @return java.util.List<java.lang.String>
     */
    private List<String> getLtpFdnFromContext(List<LeasedlineContext> contexts, InvResType tpRestype) {
        // Capacity is two per context, one for each end. Ends with a blank FDN or another LTP type
        // are skipped, and duplicate FDNs are kept.
        List<String> trailLtpInfo = new ArrayList<>(contexts.size() * 2);
        contexts.forEach(leasedlineContext -> {
            if (StringUtils.isNotEmpty(leasedlineContext.getALtpModel().getFdn())
                    && leasedlineContext.getALtpModel().getResType().equals(tpRestype)) {
                trailLtpInfo.add(leasedlineContext.getALtpModel().getFdn());
            }
            if (StringUtils.isNotEmpty(leasedlineContext.getZLtpModel().getFdn())
                    && leasedlineContext.getZLtpModel().getResType().equals(tpRestype)) {
                trailLtpInfo.add(leasedlineContext.getZLtpModel().getFdn());
            }
        });
        LOGGER.info("[Info]ltp type {}, fds: {}", tpRestype.toString(), JsonUtil.toJson(trailLtpInfo));
        return trailLtpInfo;
    }
}

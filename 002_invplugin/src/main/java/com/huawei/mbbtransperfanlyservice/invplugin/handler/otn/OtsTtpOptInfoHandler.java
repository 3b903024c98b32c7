/*
 * Processes added OTSTTPOptInfo records in one of two ways, chosen by the resource type that
 * triggered the call. When the trigger is fixed-network LTP data, it fills the device id and the
 * monitored flag. It also sets both proxy port fields to the record's own long id, and the records
 * are returned as adds. When the trigger is AI data, it strips ONE segments from the FDNs and
 * looks up resource ids and long ids in RSS. It drops records that match nothing, keeps only
 * AI-owned fields, and returns the rest as updates.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai.OTSTTPOptInfoAI;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTTPOptInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai.AIResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.IncrementFlagUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LogPrintUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ResultContextUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * To handle the OTSTTPOptInfo data.
 *
 */
public class OtsTtpOptInfoHandler extends BaseChgHandler {
    /**
     * Whitelist of analysis fields an AI record may keep; removeDataIfNotMatchedFromAI deletes
     * every other key except COMMON_UUID. The capacity is sized to all enum values, but only the
     * eleven fields below are added.
     */
    private static final List<String> FIELDS_FROM_AI = new ArrayList<>(OTSTTPOptInfo.values().length);

    static {
        FIELDS_FROM_AI.add(OTSTTPOptInfo.VOA_IN_VALUE.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.VOA_OUT_VALUE.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.VOA_NAME_IN.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PORT_NAME_IN.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PORT_NAME_OUT.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PROXY_OPTICAL_IN_PORT_ID.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PROXY_OPTICAL_IN_PORT_LOCATION.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PROXY_OPTICAL_OUT_PORT_ID.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.PROXY_OPTICAL_OUT_PORT_LOCATION.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.OTN_SITE_ID.getAnlyField());
        FIELDS_FROM_AI.add(OTSTTPOptInfo.OTN_SITE_NAME.getAnlyField());
    }

    @Override
    public InvResType getResType() {
        // The type name this handler answers for; a new instance is built on each call.
        return new InvResType("OTSTTPOptInfo");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        // In incremental mode only LTP-triggered input is processed; any other trigger type gets
        // an empty result and the list is not modified.
        if (IncrementFlagUtils.isIncrementTrigger()) {
            LOGGER.warn("Begin to handler increment data from ltp, {}, {}", invResType.toString(),
                JsonUtil.toJson(list));
            return handlerIncrementAddDataFromLtp(invResType, list);
        }

        LOGGER.warn("Begint to handler OTSTTPOptinfo, triggered by {}", invResType);
        LogPrintUtil.printLimitedDetails(list, "Begin process: " + getResType().toString());
        return handlerAllAddDataBySource(invResType, list);
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        // Relations are passed through unchanged as additions.
        ResChgResult result = new ResChgResult();
        result.setAddRelDatas(list);
        return result;
    }

    private ResChgResult handlerIncrementAddDataFromLtp(InvResType invResType, List<Map<String, Object>> orilist) {
        ResChgResult resChgResult = new ResChgResult();
        // The type check is done on the instance's own equals here, and on the RSS type in the
        // full path; a type other than LTP leaves the result empty.
        if (invResType.equals(RssResType.FIXED_NETWORK_LTP.getResType())) {
            updateOTSTTPOptInfoData(orilist);
            resChgResult.setAddDatas(orilist);
        }
        return resChgResult;
    }

    private ResChgResult handlerAllAddDataBySource(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.warn("Begin to handler OTSTTPOptinfo, triggered by {}", invResType);
        final ResChgResult resChgResult = new ResChgResult();
        // Both checks are independent; a type matching neither branch returns an empty result and
        // leaves the list untouched.
        if (RssResType.FIXED_NETWORK_LTP.getResType().equals(invResType)) {
            updateOTSTTPOptInfoData(addList);
            resChgResult.setAddDatas(addList);
        }
        if (AIResType.OTSTTP_OPT_INFO.getResType().equals(invResType)) {
            // Order matters: fillOTSOptInfoData writes COMMON_UUID, and writes an empty one when
            // RSS has no match, so that the following removal can drop those records before they
            // are turned into updates.
            fillOTSOptInfoData(addList);
            removeDataIfNotMatchedFromAI(addList);
            // add to update
            resChgResult.setUpdateDatas(ResultContextUtil.formatAddToUpdateRmPrefix(addList, getResType()));
        }
        LogPrintUtil.printLimitedDetails(
            addList, String.format(Locale.ENGLISH, "%s, triggered by %s", "Finish process: " + getResType(), invResType));
        return resChgResult;
    }

    /**
     * Overwrites the field in place with the stripped FDN; a missing or empty field becomes an
     * empty string.
     */
    private void removeFdnONESymbol(Map<String, Object> data, String fdnField) {
        String fdnValueWithoutONE = getFdnWithOutONE(data, fdnField);
        data.put(fdnField, fdnValueWithoutONE);
    }

    private String getFdnWithOutONE(Map<String, Object> data, String fdnField) {
        String fdn = RssInvUtil.getSingleStrValue(data, fdnField);
        return removeONEFlagIfExist(fdn);
    }

    /**
     * Rewrites the resource FDN and both proxy port FDNs without ONE segments, then queries RSS
     * LTPs by the distinct stripped resource FDNs. It maps each native id to its resource id and
     * writes the result as COMMON_UUID. An unmatched FDN gets an empty uuid, which is the marker
     * removeDataIfNotMatchedFromAI uses to delete the record.
     */
    private void updateCommonuuidAndFdnFromRss(List<Map<String, Object>> addList) {
        Set<String> filterFdns = new HashSet<>(addList.size());
        addList.forEach(data -> {
            String fdnWithoutONE = getFdnWithOutONE(data, OTSTTPOptInfoAI.RES_ID_FDN.getAIField());
            filterFdns.add(fdnWithoutONE);
            data.put(OTSTTPOptInfoAI.RES_ID_FDN.getAIField(), fdnWithoutONE);
            removeFdnONESymbol(data, OTSTTPOptInfoAI.PROXY_OPTICAL_IN_PORT_ID.getAIField());
            removeFdnONESymbol(data, OTSTTPOptInfoAI.PROXY_OPTICAL_OUT_PORT_ID.getAIField());
        });
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.NATIVE_ID);
        List<Map<String, Object>> inv = FixedNetworkLTPService.queryByFdn(filterFdns, supportAttrList);
        Map<String, String> fdnToResId = new HashMap<>(inv.size());
        inv.forEach(data -> {
            String fdn = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.NATIVE_ID.getFieldName());
            String resId = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.RES_ID.getFieldName());

            // Entries lacking either value are skipped, so a record whose LTP has no resource id
            // also ends up with an empty uuid.
            if (StringUtils.isNotEmpty(fdn) && StringUtils.isNotEmpty(resId)) {
                fdnToResId.put(fdn, resId);
            }
        });
        addList.forEach(data -> {
            String fdn = RssInvUtil.getSingleStrValue(data, OTSTTPOptInfoAI.RES_ID_FDN.getAIField());
            if (fdnToResId.containsKey(fdn)) {
                data.put(OTSTTPOptInfo.COMMON_UUID.getAnlyField(), fdnToResId.get(fdn));
            } else {
                data.put(OTSTTPOptInfo.COMMON_UUID.getAnlyField(), "");
                LOGGER.error("can not get data from rss, will delete it later. fdn = {}.", fdn);
            }
        });
    }

    /**
     * Splits on commas and drops every segment starting with ONE, e.g. "NE=1,ONE=2,PTP=3" becomes
     * "NE=1,PTP=3"; null or empty input yields an empty string.
     */
    private String removeONEFlagIfExist(String fdn) {
        if (StringUtils.isEmpty(fdn)) {
            return "";
        }
        String[] items = fdn.split(",");
        List<String> fdnItem = new ArrayList<>(Arrays.asList(items));
        fdnItem.removeIf(item -> item.startsWith("ONE"));
        return StringUtils.join(fdnItem, ",");
    }

    private void fillOTSOptInfoData(List<Map<String, Object>> orilist) {
        // Must run first: the RSS long-id lookup below reads the FDN fields that this call has
        // already stripped.
        updateCommonuuidAndFdnFromRss(orilist);

        // 从rss获取代理端口longId，并填充给代理端口
        List<String> proxyPortFdnFields = Arrays.asList(OTSTTPOptInfoAI.PROXY_OPTICAL_OUT_PORT_ID.getAIField(),
            OTSTTPOptInfoAI.PROXY_OPTICAL_IN_PORT_ID.getAIField(), OTSTTPOptInfoAI.RES_ID_FDN.getAIField());
        // One batch lookup covers the in and out proxy port FDNs plus the record's own FDN; the
        // own FDN is included so that updateProxyPortId can fall back to it.
        Map<String, String> exidToLongId = FixedNetworkLTPService.getLtpKeyToLongIdsByQryRss(orilist, proxyPortFdnFields,
            true);
        orilist.forEach(invRecord -> {
            updateProxyPortId(invRecord, OTSTTPOptInfoAI.PROXY_OPTICAL_IN_PORT_ID.getAIField(),
                OTSTTPOptInfo.PROXY_OPTICAL_IN_PORT_ID.getAnlyField(), exidToLongId);

            updateProxyPortId(invRecord, OTSTTPOptInfoAI.PROXY_OPTICAL_OUT_PORT_ID.getAIField(),
                OTSTTPOptInfo.PROXY_OPTICAL_OUT_PORT_ID.getAnlyField(), exidToLongId);
        });

    }

    /**
     * Converts the proxy port FDN to an exid and writes its long id to the analysis field. If that
     * exid is not in the map, it writes the OTSTTP's own long id, found through its resource FDN,
     * or an empty string when neither is found.
     */
    private void updateProxyPortId(Map<String, Object> invRecord, String srcField, String dstField,
            Map<String, String> exidToLongId) {
        String proxyPortFdn = RssInvUtil.getSingleStrValue(invRecord, srcField);
        String proxyPortExid = LongIDGenUtil.getInstance().genExid(proxyPortFdn);
        if (exidToLongId.containsKey(proxyPortExid)) {
            invRecord.put(dstField, exidToLongId.get(proxyPortExid));
        } else {
            String otsttpPortFdn = RssInvUtil.getSingleStrValue(invRecord, OTSTTPOptInfoAI.RES_ID_FDN.getAIField());
            String otsttpPortExid = LongIDGenUtil.getInstance().genExid(otsttpPortFdn);
            String otsttpLongId = exidToLongId.getOrDefault(otsttpPortExid, "");
            invRecord.put(dstField, otsttpLongId);
            LOGGER.warn("Replace otsttp longId as {}, otsttpLongId = {}.", dstField, otsttpLongId);
        }
    }

    private void removeDataIfNotMatchedFromAI(List<Map<String, Object>> orilist) {
        // First pass: drop records whose COMMON_UUID is empty, that is, records not found in RSS.
        orilist.removeIf(data -> StringUtils.isEmpty(RssInvUtil.getSingleStrValue(data,
            OTSTTPOptInfo.COMMON_UUID.getAnlyField())));
        // Second pass: from each kept record remove every key not in FIELDS_FROM_AI, except
        // COMMON_UUID, so only AI-sourced values reach the update.
        orilist.forEach(map -> map.entrySet().removeIf(entry -> {
            if (entry.getKey().equals(OTSTTPOptInfo.COMMON_UUID.getAnlyField())) {
                return false;
            }
            return !FIELDS_FROM_AI.contains(entry.getKey());
        }));
    }

    /**
     * Mutates each LTP record in place: device id first, then the monitored flag for this resource
     * type, then the proxy port fields.
     */
    private void updateOTSTTPOptInfoData(List<Map<String, Object>> otsTtpInv) {
        OtnTtpUtils.setTtpDevId(otsTtpInv, OTSTTPOptInfo.DEV_ID.getAnlyField());

        // Set is_monitored field
        TtpUtil.fillTtpIsMonitored(getResType(), otsTtpInv);

        // 将输入端、输出端代理端口的longID全部补充
        updateProxyPortFromRss(otsTtpInv);
    }

    private void updateProxyPortFromRss(List<Map<String, Object>> addList) {
        addList.forEach(invRecord -> {
            // 处理输入端、输出端代理端口
            updateInOrOutProxyPortFromRss(invRecord, true);
            updateInOrOutProxyPortFromRss(invRecord, false);
        });
    }

    /**
     * Copies the record's RES_INS_ID into the in or out proxy port field; when that id is empty
     * the field is left as it was and the record is logged as an error.
     */
    private void updateInOrOutProxyPortFromRss(Map<String, Object> record, boolean isInPort) {
        // 根据入参决定要填充哪个longID
        String proxyPortField = isInPort ? OTSTTPOptInfo.PROXY_OPTICAL_IN_PORT_ID.getAnlyField()
            : OTSTTPOptInfo.PROXY_OPTICAL_OUT_PORT_ID.getAnlyField();

        // 使用MO对象本身的长id
        String otsttpLongId = RssInvUtil.getSingleStrValue(record, OTSTTPOptInfo.RES_INS_ID.getAnlyField());
        if (StringUtils.isNotEmpty(otsttpLongId)) {
            record.put(proxyPortField, otsttpLongId);
        } else {
            LOGGER.error("No exist longId , data = {}.", JsonUtil.toJson(record));
        }
    }
}

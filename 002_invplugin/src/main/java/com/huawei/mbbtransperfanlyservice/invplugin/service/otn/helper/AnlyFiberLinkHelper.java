/*
 * Maintains FiberLink inventory records derived from fixed-network link data. The set* methods
 * fill A/Z device id, interface id and interface name fields in place through CommonFieldUtils.
 * updateInterfaceName schedules a job that, four minutes later, picks links missing a port name,
 * queries LTP names by FDN in one batch, rebuilds both interface names and writes them with
 * InvDataUtil.updateInvData. updateIsSupportSubHealth finds fiber links touching the given NEs at
 * either end, asks OtnNeUtil which of their NEs support sub-health, and writes a 1 or 0 flag per
 * fiber.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.mbbtransperfanlyservice.invplugin.common.InvDataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.ThreadPoolExecutors;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.AnlyArrayExp;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.FiberLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnNeUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class AnlyFiberLinkHelper {
    /**
     * Link type ids used as the TYPE_ID filter in qryFiberLinkList, so the query returns only
     * links of these types.
     */
    private static final List<String> FIBER_TYPE_ID = Lists.newArrayList(
        "314",
        "313",
        "311",
        "312",
        "310");

    private AnlyFiberLinkHelper() {
    }

    /**
     * Fills AEND_DEVICE_ID from the referenced A-end NE field and the A-end ME field. The other
     * three id setters follow the same pattern for their end and field.
     */
    public static void setAEndDeviceId(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setFieldResInsId(fiberList, FiberLink.AEND_DEVICE_ID.getAnlyField(),
            FixedNetworkLink.REF_AEND_NE.getRssField(), FixedNetworkLink.AEND_ME.getRssField());
    }

    public static void setZEndDeviceId(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setFieldResInsId(fiberList, FiberLink.ZEND_DEVICE_ID.getAnlyField(),
            FixedNetworkLink.REF_ZEND_NE.getRssField(), FixedNetworkLink.ZEND_ME.getRssField());
    }

    public static void setAEndInterfaceId(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setFieldResInsId(fiberList, FiberLink.AEND_INTERFACE_ID.getAnlyField(),
            FixedNetworkLink.REF_AEND_LTP.getRssField(), FixedNetworkLink.P2P_AEND_LTP_FDN.getRssField());
    }

    public static void setZEndInterfaceId(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setFieldResInsId(fiberList, FiberLink.ZEND_INTERFACE_ID.getAnlyField(),
            FixedNetworkLink.REF_ZEND_LTP.getRssField(), FixedNetworkLink.P2P_ZEND_LTP_FDN.getRssField());
    }

    /**
     * Builds AEND_INTERFACE_NAME from the nested records found under the "aEndSite" and "aEndNE"
     * aliases and the A-end port name; setZTtpName mirrors this for the Z end.
     */
    public static void setATtpName(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setTtpNameByAlias(fiberList, FiberLink.AEND_INTERFACE_NAME.getAnlyField(),
            "aEndSite", "aEndNE", FiberLink.APORT_NAME.getAnlyField());
    }

    public static void setZTtpName(List<Map<String, Object>> fiberList) {
        CommonFieldUtils.setTtpNameByAlias(fiberList, FiberLink.ZEND_INTERFACE_NAME.getAnlyField(),
            "zEndSite", "zEndNE", FiberLink.ZPORT_NAME.getAnlyField());
    }

    /**
     * Fetches only name and native id for the given FDNs and returns a map from native id to name.
     * A later LTP with the same native id replaces an earlier one, and absent values become ""
     * keys or values. An empty query result gives an empty map.
     */
    private static Map<String, String> getLtpMap(Set<String> ltpFdnSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(
            FixedNetworkLTP.NAME,
            FixedNetworkLTP.NATIVE_ID);
        List<Map<String, Object>> ltpList = FixedNetworkLTPService.queryByFdn(ltpFdnSet, supportAttrList);


        Map<String, String> ltpMap = new HashMap<>(CollectionUtils.size(ltpList));

        ltpList.forEach(ltp -> {
            ltpMap.put(Objects.toString(ltp.get(FixedNetworkLTP.NATIVE_ID.getFieldName()), ""),
                Objects.toString(ltp.get(FixedNetworkLTP.NAME.getFieldName()), ""));
        });


        return ltpMap;
    }

    /**
     * Returns at once; the work runs on the shared scheduled pool after four minutes. The task
     * reads fiberList and its maps only then, so any changes the caller makes in the meantime are
     * seen by it.
     */
    public static void updateInterfaceName(final List<Map<String, Object>> fiberList) {
        if (CollectionUtils.isEmpty(fiberList)) {
            return;
        }
        // Fills in missing interface names asynchronously after a delay
        ThreadPoolExecutors.SCHEDULED_THREAD_POOL.schedule(() -> {
            List<Map<String, Object>> updateList = new ArrayList<>(CollectionUtils.size(fiberList));
            Set<String> ltpFdnSet = new HashSet<>(CollectionUtils.size(fiberList) * 2);
            Map<String, String> neRelOneMap = new HashMap<>(CollectionUtils.size(fiberList));

            fiberList.forEach(data -> {
                String aPortName = Objects.toString(data.get(FiberLink.APORT_NAME.getAnlyField()), "");
                String zPortName = Objects.toString(data.get(FiberLink.ZPORT_NAME.getAnlyField()), "");
                // A link qualifies when either port name is empty. Both of its end FDNs are
                // collected so that one LTP query serves every qualifying link. An absent FDN is
                // added as "".
                if (StringUtils.isEmpty(aPortName) || StringUtils.isEmpty(zPortName)) {
                    ltpFdnSet.add(Objects.toString(data.get(FixedNetworkLink.P2P_AEND_LTP_FDN.getRssField()), ""));
                    ltpFdnSet.add(Objects.toString(data.get(FixedNetworkLink.P2P_ZEND_LTP_FDN.getRssField()), ""));

                    updateList.add(data);

                    List<Map<String, Object>> neList = PortUtil
                        .getInvDataFromMap("RSS.FixedNetworkElement", data);
                    neList.forEach(ne -> {
                        neRelOneMap.put(Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), ""),
                            Objects.toString(ne.get(FixedNetworkElement.REF_PARENT_ONE.getRssField()), ""));
                    });

                }
            });

            // One LTP query covers the FDNs of all qualifying links.
            Map<String, String> ltpMap = getLtpMap(ltpFdnSet);

            updateInterfaceName(updateList, ltpMap);
        }, 4L, TimeUnit.MINUTES);
    }

    /**
     * Builds a partial update per link holding only its uuid and both interface names. Each name
     * comes from CommonFieldUtils.getTtpName with the site name, the device name and the port name
     * looked up in ltpMap by that end's FDN. The port name is null when ltpMap has no entry. All
     * rows are sent in a single FiberLink update.
     */
    private static void updateInterfaceName(List<Map<String, Object>> list, Map<String, String> ltpMap) {
        List<Map<String, Object>> fiberList = new ArrayList<>(CollectionUtils.size(list));
        list.forEach(data -> {
            Map<String, Object> fiberMap = new HashMap<>();
            fiberMap.put(FiberLink.COMMON_UUID.getFieldName(),
                Objects.toString(data.get(FixedNetworkLink.RES_ID.getRssField()), ""));

            String aSiteName = AnlyArrayExp.getStrFromList(
                PortUtil.getInvDataFromMap(RssResType.getRssName("aEndSite"), data),
                FixedNetworkElement.NAME.getRssField("aEndSite"));
            String aNeName = Objects.toString(data.get(FiberLink.AEND_DEVICE_NAME.getAnlyField()), "");
            String aPortName = ltpMap.get(Objects.toString(data.get(FixedNetworkLink.P2P_AEND_LTP_FDN.getRssField()), ""));
            String aEndInterfaceName = CommonFieldUtils.getTtpName(aSiteName, aNeName, aPortName);
            fiberMap.put(FiberLink.AEND_INTERFACE_NAME.getFieldName(), aEndInterfaceName);


            String zSiteName = AnlyArrayExp.getStrFromList(
                PortUtil.getInvDataFromMap(RssResType.getRssName("zEndSite"), data),
                FixedNetworkElement.NAME.getRssField("zEndSite"));
            String zNeName = Objects.toString(data.get(FiberLink.ZEND_DEVICE_NAME.getAnlyField()), "");
            String zPortName = ltpMap.get(Objects.toString(data.get(FixedNetworkLink.P2P_ZEND_LTP_FDN.getRssField()), ""));
            String zEndInterfaceName = CommonFieldUtils.getTtpName(zSiteName, zNeName, zPortName);
            fiberMap.put(FiberLink.ZEND_INTERFACE_NAME.getFieldName(), zEndInterfaceName);
            fiberList.add(fiberMap);
        });

        InvDataUtil.updateInvData("FiberLink", fiberList);
    }

    /**
     * Runs synchronously. An empty NE set produces no queries and no rows, so the update is called
     * with an empty list.
     */
    public static void updateIsSupportSubHealth(final Set<String> neResIdSet) {
        Map<String, Set<String>> fiberRelNe = qryFiberRelNe(neResIdSet);
        Set<String> allNeResIdSet = new HashSet<>();
        // Includes the far-end NEs of each fiber as well as the input ones, so support is checked
        // at both ends of every fiber.
        fiberRelNe.values().forEach(allNeResIdSet::addAll);
        Map<String, Boolean> neSupportMap = OtnNeUtil.getSupportSubHealth(allNeResIdSet);
        List<Map<String, Object>> dataList = buildUpdateFiberList(fiberRelNe, neSupportMap);
        InvDataUtil.updateInvData("FiberLink", dataList);
    }

    private static List<Map<String, Object>> buildUpdateFiberList(Map<String, Set<String>> fiberRelNe,
        Map<String, Boolean> neSupportMap) {
        List<Map<String, Object>> dataList = new ArrayList<>(MapUtils.size(fiberRelNe));
        fiberRelNe.forEach((fiberResId, neResIdSet) -> {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(FiberLink.COMMON_UUID.getFieldName(), fiberResId);
            dataMap.put(FiberLink.IS_SUPPORT_SUBHEALTH.getFieldName(), getSupportSubHealth(neResIdSet, neSupportMap));
            dataList.add(dataMap);
        });
        return dataList;
    }

    /**
     * Returns 1 as soon as any NE of the fiber maps to TRUE; an NE that is absent from the map or
     * maps to FALSE counts as unsupported. For example, {ne1→false, ne2→true} gives 1, while {ne1
     * absent} gives 0.
     */
    private static int getSupportSubHealth(Set<String> neResIdSet, Map<String, Boolean> neSupportMap) {
        for (String neResId : neResIdSet) {
            Boolean flag = neSupportMap.get(neResId);
            if (flag != null && flag) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Merges the links matched on the A-end NE with those matched on the Z-end NE. A fiber
     * returned by both queries is keyed by resource id, so the second put replaces the first with
     * the same NE set. Each set holds one or two ids, and an absent end contributes "".
     */
    private static Map<String, Set<String>> qryFiberRelNe(final Set<String> neResIdSet) {
        List<Map<String, Object>> fiberList = qryFiberLinkList(neResIdSet, FixedNetworkLink.REF_AEND_NE);
        fiberList.addAll(qryFiberLinkList(neResIdSet, FixedNetworkLink.REF_ZEND_NE));

        Map<String, Set<String>> fiberRelNe = new HashMap<>(CollectionUtils.size(fiberList));
        fiberList.forEach(fiber -> {
            Set<String> neSet = Sets.newHashSet(
                Objects.toString(fiber.get(FixedNetworkLink.REF_AEND_NE.getFieldName()), ""),
                Objects.toString(fiber.get(FixedNetworkLink.REF_ZEND_NE.getFieldName()), ""));
            fiberRelNe.put(Objects.toString(fiber.get(FixedNetworkLink.RES_ID.getFieldName()), ""), neSet);
        });
        return fiberRelNe;
    }

    /**
     * Splits the ids into batches of 1000 and sends one POST per batch, so 2500 ids become
     * requests of 1000, 1000 and 500. filterMap is shared, and its end-field entry is overwritten
     * before each request. This works because forEach sends the batches one after another. The
     * returned ArrayList can be grown by the caller.
     */
    private static List<Map<String, Object>> qryFiberLinkList(final Set<String> neResIdSet, RssResource field) {
        List<String> supportAttrList = Lists.newArrayList(FixedNetworkLink.RES_ID.getFieldName(),
            FixedNetworkLink.REF_AEND_NE.getFieldName(),
            FixedNetworkLink.REF_ZEND_NE.getFieldName());

        Map<String, String> fdnPropertyMap = ImmutableMap.<String, String>builder()
            .put(FixedNetworkLink.RES_ID.getFieldName(), ResDataType.STRING.name())
            .put(FixedNetworkLink.REF_AEND_NE.getFieldName(), ResDataType.STRING.name())
            .put(FixedNetworkLink.REF_ZEND_NE.getFieldName(), ResDataType.STRING.name())
            .build();

        List<List<String>> parts = Lists.partition(Lists.newArrayList(neResIdSet), 1000);
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(FixedNetworkLink.TYPE_ID.getFieldName(), FIBER_TYPE_ID);
        parts.forEach(part -> {
            filterMap.put(field.getFieldName(), part);
            result.addAll(RSSInvQueryUtil.getResourceFromRSSByPost(
                RssResType.FIXED_NETWORK_LINK.getResTypeName(), supportAttrList, filterMap, fdnPropertyMap));
        });
        return result;
    }
}

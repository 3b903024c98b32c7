/*
 * Fills derived fields in place on OTS trail rows that are about to be updated. Proxy port ids and
 * end-device ids each use the same two passes: collect resource-id-to-native-id pairs from every
 * row, resolve them with a single ServiceTrailComUtil.getLongIdByNativeId call, then write each
 * row's long id into the target field. Port names are delegated to CommonFieldUtils.setTtpName.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.AnlyArrayExp;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class AnlyOtsTrailHelper {
    private AnlyOtsTrailHelper() {
    }

    /**
     * 根据特定条件选填对应简化视图字段
     * otsList 准备update的ANLY_OTN_OTS_TRAIL
     */
    public static void setAProxyOpticalOutPortID(List<Map<String, Object>> otsList) {
        setFieldResInsId(otsList,
            OTSTrail.APROXY_OPTICAL_OUT_PORT_ID.getAnlyField(),
            OTNTrail.REF_AEND_LTP_LIST.getRssField(),
            OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getRssField());
    }

    /**
     * 根据特定条件选填对应简化视图字段
     * otsList 准备update的ANLY_OTN_OTS_TRAIL
     */
    public static void setZProxyOpticalInPortID(List<Map<String, Object>> otsList) {
        setFieldResInsId(otsList,
            OTSTrail.ZPROXY_OPTICAL_IN_PORT_ID.getAnlyField(),
            OTNTrail.REF_ZEND_LTP_LIST.getRssField(),
            OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getRssField());
    }

    /**
     * Shared by both proxy-port setters: resIdField and fdnField name the list-valued columns to
     * read, and field is the column to write.
     */
    private static void setFieldResInsId(List<Map<String, Object>> otsList, String field, String resIdField,
            String fdnField) {
        if (CollectionUtils.isEmpty(otsList)) {
            return;
        }
        Map<String, String> resIdKeyFdnValue = new HashMap<>(CollectionUtils.size(otsList));
        otsList.forEach(map -> {
            // A null column becomes "", which RelationGeneratorByRss.getList parses into the set
            // used below.
            String resIdListStr = Objects.toString(map.get(resIdField), "");
            Set<String> resIdSet = RelationGeneratorByRss.getList(resIdListStr);
            String fdnListStr = Objects.toString(map.get(fdnField), "");
            Set<String> fdnSet = RelationGeneratorByRss.getList(fdnListStr);
            // A pair is collected only when both the id and the FDN lists are non-empty, and the
            // first element of each set is paired. If two rows share a resId, the later row's FDN
            // wins.
            if (CollectionUtils.isNotEmpty(resIdSet) && CollectionUtils.isNotEmpty(fdnSet)) {
                // OTN TRAIL上，一下子只有一个REF_AEND_LTP数据
                String resId = Lists.newArrayList(resIdSet).get(0);
                String fdn = Lists.newArrayList(fdnSet).get(0);
                resIdKeyFdnValue.put(resId, fdn);
            }
        });
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        // The second pass looks up by resId alone. A row lacking an FDN is still filled when
        // another row contributed the same resId, e.g. rows {r1,f1} and {r1,-} both get r1's long
        // id.
        otsList.forEach(map -> {
            String resIdListStr = Objects.toString(map.get(resIdField), "");
            Set<String> resIdSet = RelationGeneratorByRss.getList(resIdListStr);
            if (CollectionUtils.isNotEmpty(resIdSet)) {
                String resId = Lists.newArrayList(resIdSet).get(0);
                IDGenModel model = resIdKeyModelValue.get(resId);
                if (model != null) {
                    // Stores the long-id string exactly as returned, without parsing, and leaves
                    // the field untouched when resolution fails.
                    map.put(field, model.getLongId());
                }
            }
        });
    }


    /**
     * Delegates to CommonFieldUtils with the A-end port, site and device name columns; APORT_NAME
     * is passed in both the first and last positions.
     */
    public static void setATtpName(List<Map<String, Object>> otsList) {
        CommonFieldUtils.setTtpName(otsList,
            OTSTrail.APORT_NAME.getAnlyField(),
            OTSTrail.ASITE_NAME.getAnlyField(),
            OTSTrail.ADEV_NAME.getAnlyField(),
            OTSTrail.APORT_NAME.getAnlyField());
    }

    public static void setZTtpName(List<Map<String, Object>> otsList) {
        CommonFieldUtils.setTtpName(otsList,
            OTSTrail.ZPORT_NAME.getAnlyField(),
            OTSTrail.ZSITE_NAME.getAnlyField(),
            OTSTrail.ZDEV_NAME.getAnlyField(),
            OTSTrail.ZPORT_NAME.getAnlyField());
    }

    /**
     * The alias "aEndLtp" selects both the nested LTP data in the row and the alias-qualified LTP
     * field names.
     */
    public static void setAEndDeviceID(List<Map<String, Object>> otsList) {
        setDeviceId(otsList, OTSTrail.AEND_DEVICE_ID.getAnlyField(), "aEndLtp");
    }

    public static void setZEndDeviceID(List<Map<String, Object>> otsList) {
        setDeviceId(otsList, OTSTrail.ZEND_DEVICE_ID.getAnlyField(), "zEndLtp");
    }

    /**
     * Same two-pass pattern as setFieldResInsId, but the NE resource id and native id are read
     * from the row's nested LTP list under the given alias.
     */
    private static void setDeviceId(List<Map<String, Object>> otsList, String field, String alias) {
        if (CollectionUtils.isEmpty(otsList)) {
            return;
        }
        Map<String, String> resIdKeyFdnValue = new HashMap<>(CollectionUtils.size(otsList));
        otsList.forEach(map -> {
            List<Map<String, Object>> ltpList = PortUtil.getInvDataFromMap(RssResType.getRssName(alias), map);
            String neResId = AnlyArrayExp.getStrFromList(ltpList, FixedNetworkLTP.REF_PARENT_NE.getRssField(alias));
            String neNativeId = AnlyArrayExp.getStrFromList(ltpList, FixedNetworkLTP.NE_NATIVE_ID.getRssField(alias));
            // Rows with a blank NE id or native id contribute no pair.
            if (StringUtils.isNotBlank(neResId) && StringUtils.isNotBlank(neNativeId)) {
                resIdKeyFdnValue.put(neResId, neNativeId);
            }
        });
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        otsList.forEach(map -> {
            List<Map<String, Object>> ltpList = PortUtil.getInvDataFromMap(RssResType.getRssName(alias), map);
            String neResId = AnlyArrayExp.getStrFromList(ltpList, FixedNetworkLTP.REF_PARENT_NE.getRssField(alias));
            // This check uses isNotEmpty, not isNotBlank. A whitespace-only id passes here, but it
            // was never collected, so the lookup finds nothing and the field stays unset.
            if (StringUtils.isNotEmpty(neResId)) {
                IDGenModel model = resIdKeyModelValue.get(neResId);
                if (model != null) {
                    map.put(field, model.getLongId());
                }
            }
        });
    }
}

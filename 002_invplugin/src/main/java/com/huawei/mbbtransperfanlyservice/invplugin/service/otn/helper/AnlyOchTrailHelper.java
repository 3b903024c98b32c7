/*
 * Derives a second-level-sample support flag for OCH trails that touch a given set of NEs and
 * writes it back as OCHTrail rows. It also fills A-end and Z-end TTP names on trail rows through
 * CommonFieldUtils. updateIsSupportSubHealth follows a chain: NE ids, then OCH TTPs, then trails
 * found through TRAIL_USE_LTP relations, then every TTP of those trails, then each TTP's parent
 * NE, then each NE's support. buildUpdateOchList and getSupportSubHealth then reduce that to one
 * 0/1 value per trail.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.mbbtransperfanlyservice.invplugin.common.InvDataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OchTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnNeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public final class AnlyOchTrailHelper {
  private AnlyOchTrailHelper() {}

  /**
   * Passes the A-end port, site and device analysis fields, with the port field given as both the
   * first and the last argument.
   */
  public static void setATtpName(List<Map<String, Object>> ochTrailList) {
    CommonFieldUtils.setTtpName(
        ochTrailList,
        OChTrail.APORT_NAME.getAnlyField(),
        OChTrail.ASITE_NAME.getAnlyField(),
        OChTrail.ADEV_NAME.getAnlyField(),
        OChTrail.APORT_NAME.getAnlyField());
  }

  /**
   * Z-end counterpart of setATtpName, with the same argument layout using the Z fields.
   */
  public static void setZTtpName(List<Map<String, Object>> ochTrailList) {
    CommonFieldUtils.setTtpName(
        ochTrailList,
        OChTrail.ZPORT_NAME.getAnlyField(),
        OChTrail.ZSITE_NAME.getAnlyField(),
        OChTrail.ZDEV_NAME.getAnlyField(),
        OChTrail.ZPORT_NAME.getAnlyField());
  }

    public static void updateIsSupportSubHealth(Set<String> neResIdSet) {
    // OCH TTPs of the given NEs
    List<Map<String, Object>> ochTtpList = OchTtpUtil.qryOchTtpList(neResIdSet);
    // A TTP row without RES_ID adds an empty string to the id set instead of being skipped.
    Set<String> ochTtpResIdSet = new HashSet<>(CollectionUtils.size(ochTtpList));
    ochTtpList.forEach(
        ochTtp -> {
          ochTtpResIdSet.add(
              Objects.toString(ochTtp.get(FixedNetworkLTP.RES_ID.getFieldName()), ""));
        });
    // OCH trails using these TTPs, then all TTPs used by those trails
    Map<String, Set<String>> ochRelOchTtp =
        RelationService.getSourceKeyMap(
            RssResType.TRAIL_USE_LTP, Relation.TARGET_INSTANCE_ID, ochTtpResIdSet);
    // The map is replaced here. The first lookup's keys are trail ids, and querying them as
    // sources yields every TTP of each trail, including TTPs on NEs outside neResIdSet, so the
    // flag covers the whole trail.
    ochRelOchTtp =
        RelationService.getSourceKeyMap(
            RssResType.TRAIL_USE_LTP, Relation.SOURCE_INSTANCE_ID, ochRelOchTtp.keySet());
    Set<String> effectiveOchTtpResIdSet = new HashSet<>();
    ochRelOchTtp.values().forEach(effectiveOchTtpResIdSet::addAll);
    // parent NE of each OCH TTP
    List<RssResource> ochTtpSupportAttrList =
        Lists.newArrayList(
            FixedNetworkLTP.RES_ID, FixedNetworkLTP.NATIVE_ID, FixedNetworkLTP.REF_PARENT_NE);
    // The TTP list is re-queried for the widened id set, and the list from qryOchTtpList is no
    // longer used after this point.
    ochTtpList = FixedNetworkLTPService.queryByResId(effectiveOchTtpResIdSet, ochTtpSupportAttrList);
    Map<String, String> ochTtpRelNe = new HashMap<>(CollectionUtils.size(ochTtpList));
    ochTtpList.forEach(
        ochTtp -> {
          // A TTP without REF_PARENT_NE maps to an empty NE id, and TTPs the query did not return
          // get no entry at all.
          ochTtpRelNe.put(
              Objects.toString(ochTtp.get(FixedNetworkLTP.RES_ID.getFieldName()), ""),
              Objects.toString(ochTtp.get(FixedNetworkLTP.REF_PARENT_NE.getFieldName()), ""));
        });
    // NE ids are deduplicated first, so each NE is looked up once even when many TTPs share it.
    Map<String, Boolean> neSupportMap =
        OtnNeUtil.getSupportSubHealth(Sets.newHashSet(ochTtpRelNe.values()));
    List<Map<String, Object>> dataList = buildUpdateOchList(ochRelOchTtp, ochTtpRelNe, neSupportMap);
    InvDataUtil.updateInvData("OCHTrail", dataList);
  }

  private static List<Map<String, Object>> buildUpdateOchList(
      Map<String, Set<String>> ochRelOchTtp,
      Map<String, String> ochTtpRelNe,
      Map<String, Boolean> neSupportMap) {
    List<Map<String, Object>> dataList = new ArrayList<>(MapUtils.size(ochRelOchTtp));
    ochRelOchTtp.forEach(
        (ochResId, ochTtpResIdSet) -> {
          Map<String, Object> dataMap = new HashMap<>();
          // Each row carries only the trail id as COMMON_UUID and the 0/1 flag.
          dataMap.put(OChTrail.COMMON_UUID.getFieldName(), ochResId);
          dataMap.put(
              OChTrail.IS_SUPPORT_SECOND_LVL_SAMPLE.getFieldName(),
              getSupportSubHealth(ochTtpResIdSet, ochTtpRelNe, neSupportMap));
          dataList.add(dataMap);
        });
    return dataList;
  }

  // 1 if any TTP of the trail sits on an NE supporting sub-health, otherwise 0
  private static int getSupportSubHealth(
      Set<String> ochTtpResIdSet, Map<String, String> ochTtpRelNe, Map<String, Boolean> neSupportMap) {
    for (String ochTtpResId : ochTtpResIdSet) {
      String neResId = ochTtpRelNe.get(ochTtpResId);
      Boolean flag = neSupportMap.get(neResId);
      // The null check stops unboxing from throwing for TTPs with no parent NE entry or NEs
      // missing from neSupportMap. For example, TTPs t1 on ne1=false and t2 on ne2=true give 1,
      // while all-false or all-unknown give 0.
      if (flag != null && flag) {
        return 1;
      }
    }
    return 0;
  }
}

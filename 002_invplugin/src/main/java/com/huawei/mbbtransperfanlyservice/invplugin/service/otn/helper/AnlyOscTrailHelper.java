/*
 * Fills A-end and Z-end TTP names on OSC trail rows through CommonFieldUtils.setTtpNameByAlias,
 * with each method a single delegation.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OSCTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;

import java.util.List;
import java.util.Map;

public final class AnlyOscTrailHelper {
  private AnlyOscTrailHelper() {}

  public static void setATtpName(List<Map<String, Object>> oscTrailList) {
    // Unlike the OMS and OCH helpers, site and NE are given as literal keys rather than enum
    // fields, and SOURCE_INFO fills both the first and the last position. setZTtpName mirrors this
    // with SINK_INFO and the zEnd keys.
    CommonFieldUtils.setTtpNameByAlias(
        oscTrailList,
        OSCTrail.SOURCE_INFO.getAnlyField(),
        "aEndSite",
        "aEndNE",
        OSCTrail.SOURCE_INFO.getAnlyField());
  }

  public static void setZTtpName(List<Map<String, Object>> oscTrailList) {
    CommonFieldUtils.setTtpNameByAlias(
        oscTrailList,
        OSCTrail.SINK_INFO.getAnlyField(),
        "zEndSite",
        "zEndNE",
        OSCTrail.SINK_INFO.getAnlyField());
  }
}

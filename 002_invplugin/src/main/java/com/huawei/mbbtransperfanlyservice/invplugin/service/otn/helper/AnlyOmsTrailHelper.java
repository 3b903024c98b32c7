/*
 * Fills A-end and Z-end TTP names on OMS trail rows by passing the OMSTrail port, site and device
 * analysis fields to CommonFieldUtils.setTtpName. Each method is a single delegation.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OMSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;

import java.util.List;
import java.util.Map;

public final class AnlyOmsTrailHelper {
  private AnlyOmsTrailHelper() {}

  /**
   * The port field is passed as both the first and the last argument, the same layout the OCH
   * helper uses.
   */
  public static void setATtpName(List<Map<String, Object>> omsTrailList) {
    CommonFieldUtils.setTtpName(
        omsTrailList,
        OMSTrail.APORT_NAME.getAnlyField(),
        OMSTrail.ASITE_NAME.getAnlyField(),
        OMSTrail.ADEV_NAME.getAnlyField(),
        OMSTrail.APORT_NAME.getAnlyField());
  }

  public static void setZTtpName(List<Map<String, Object>> omsTrailList) {
    CommonFieldUtils.setTtpName(
        omsTrailList,
        OMSTrail.ZPORT_NAME.getAnlyField(),
        OMSTrail.ZSITE_NAME.getAnlyField(),
        OMSTrail.ZDEV_NAME.getAnlyField(),
        OMSTrail.ZPORT_NAME.getAnlyField());
  }
}

/*
 * Builds update rows that copy area, device name and device type from analysis NE rows onto the
 * dstType laser resources of those NEs. processOtnLaserByNe first queries OTN_NE by each row's
 * COMMON_UUID to learn its res_ins_id. It then queries dstType records by DEV_ID against those ids
 * and maps each record back to its NE row. The copied fields go to AnlyCommonHelper.addUpdateData,
 * and the collected list is returned without being written.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNLaser;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnlyOtnLaserHelper {
  private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOtnLaserHelper.class);

  private AnlyOtnLaserHelper() {}

  public static List<Map<String, Object>> processOtnLaserByNe(
      List<Map<String, Object>> list, InvResType dstType) {
    // A null list throws here, because size() is called before anything else.
    LOGGER.info("enter processOtnLaserByOtnNe.list size={}, dstType={}", list.size(), dstType);
    List<Map<String, Object>> updateDatas = new ArrayList<>();
    // key:NE的COMMON_UUID, value :NE整行数据
    Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
    // The NE row is keyed by its NE.COMMON_UUID analysis field, while the OTN_NE query below
    // matches on the field name of the same constant.
    AnlyCommonHelper.addCommUuidMap(list, idMapping, NE.COMMON_UUID.getAnlyField());

    Map<String, Map<String, Object>> anlyNeMap =
        AnlyQueryUtils.queryByIds(
            OtnResType.OTN_NE.getResTypeName(),
            idMapping.keySet(),
            NE.COMMON_UUID.getFieldName(),
            Arrays.asList(NE.COMMON_UUID.getFieldName(), NE.RES_INS_ID.getFieldName()),
            300);
    LOGGER.info("anlyOtnNeMap is {}.", JsonUtil.toJson(anlyNeMap));
    // The keys are res_ins_ids, used as DEV_ID values in the next query, and the values are NE
    // uuids, used to find the NE row again.
    Map<String, String> resInsIdMap =
        AnlyCommonHelper.constructResInsIdMap(
            anlyNeMap);
    LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));

    Map<String, Map<String, Object>> otnLaserMap =
        AnlyQueryUtils.queryByIds(
            dstType.getResType(),
            resInsIdMap.keySet(),
            OTNLaser.DEV_ID.getFieldName(),
            Arrays.asList(OTNLaser.COMMON_UUID.getFieldName(), OTNLaser.DEV_ID.getFieldName()),
            300);

    for (Map.Entry<String, Map<String, Object>> entry : otnLaserMap.entrySet()) {
      // A new map per laser record keeps the copied fields separate between records.
      Map<String, Object> map = new HashMap<>();
      String devId = AnlyStringUtils.valueOf(entry.getValue().get(OTNLaser.DEV_ID.getFieldName()));
      // A DEV_ID missing from resInsIdMap leaves devUuid null, and checkData then governs whether
      // the record is kept.
      String devUuid = resInsIdMap.get(devId);
      if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
        Map<String, Object> neMap = idMapping.get(devUuid);
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, NE.AREA1.getAnlyField(), OTNLaser.AREA1.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, NE.AREA2.getAnlyField(), OTNLaser.AREA2.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, NE.AREA3.getAnlyField(), OTNLaser.AREA3.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, NE.SHOW_NAME.getAnlyField(), OTNLaser.DEV_NAME.getFieldName());
        // Laser rows also take the NE PRODUCT_NAME as DEV_TYPE, which the card and power-port
        // helpers do not copy.
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, NE.PRODUCT_NAME.getAnlyField(), OTNLaser.DEV_TYPE.getFieldName());
        AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
      }
    }
    LOGGER.info(
        "exit processOtnLaserByOtnNe.list size={}, dstType={}", updateDatas.size(), dstType);
    return updateDatas;
  }
}

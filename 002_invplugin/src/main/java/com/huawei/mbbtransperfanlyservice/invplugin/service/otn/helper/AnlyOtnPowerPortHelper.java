/*
 * Builds update rows that copy area and device-name attributes from analysis NE rows onto the
 * dstType power ports hosted on those NEs. processPowerPortByAnlyOtnNe resolves NE COMMON_UUIDs to
 * res_ins_ids through an OTN_NE query. It then queries dstType records whose DEV_ID is one of
 * those ids, links each record back to its NE row, and passes the copied fields to
 * AnlyCommonHelper.addUpdateData. The rows are returned to the caller rather than written here.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNPowerPort;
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

public final class AnlyOtnPowerPortHelper {
  private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOtnPowerPortHelper.class);

  private AnlyOtnPowerPortHelper() {}

  public static List<Map<String, Object>> processPowerPortByAnlyOtnNe(
      List<Map<String, Object>> list, InvResType dstType) {
    // size() on the input list runs first, so a null list fails immediately.
    LOGGER.info("enter processPowerPortByAnlyOtnNe.list size={}, dstType={}", list.size(), dstType);
    List<Map<String, Object>> updateDatas = new ArrayList<>();
    // key:NE的COMMON_UUID, value :NE整行数据
    Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
    AnlyCommonHelper.addCommUuidMap(list, idMapping, OTNNE.COMMON_UUID.getAnlyField());

    // 先查询OTNNE资源，得到res_ins_id
    Map<String, Map<String, Object>> anlyOtnNeMap =
        AnlyQueryUtils.queryByIds(
            OtnResType.OTN_NE.getResTypeName(),
            idMapping.keySet(),
            OTNNE.COMMON_UUID.getFieldName(),
            Arrays.asList(OTNNE.COMMON_UUID.getFieldName(), OTNNE.RES_INS_ID.getFieldName()),
            300);
    LOGGER.info("anlyOtnNeMap is {}.", JsonUtil.toJson(anlyOtnNeMap));
    // Read as a map from res_ins_id to NE uuid: the keys drive the DEV_ID query and get(devId)
    // recovers the NE uuid.
    Map<String, String> resInsIdMap =
        AnlyCommonHelper.constructResInsIdMap(
            anlyOtnNeMap);
    LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));

    // 再使用res_ins_id查询目标类型的电源端口
    Map<String, Map<String, Object>> otnPowerPortMap =
        AnlyQueryUtils.queryByIds(
            dstType.getResType(),
            resInsIdMap.keySet(),
            OTNPowerPort.DEV_ID.getFieldName(),
            Arrays.asList(
                OTNPowerPort.COMMON_UUID.getFieldName(), OTNPowerPort.DEV_ID.getFieldName()),
            300);

    // Each power-port record is visited once, and records whose NE is not matched add no row, so
    // the result may be shorter than otnPowerPortMap.
    for (Map.Entry<String, Map<String, Object>> entry : otnPowerPortMap.entrySet()) {
      // A fresh map per record prevents fields from leaking between power ports.
      Map<String, Object> map = new HashMap<>();
      String devId =
          AnlyStringUtils.valueOf(entry.getValue().get(OTNPowerPort.DEV_ID.getFieldName()));
      // devUuid is null if DEV_ID is absent from resInsIdMap, and checkData decides whether that
      // record is skipped.
      String devUuid = resInsIdMap.get(devId);
      if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
        Map<String, Object> neMap = idMapping.get(devUuid);
        // These four calls copy AREA1 to AREA3 and SHOW_NAME, the last as DEV_NAME, into map.
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA1.getAnlyField(), OTNPowerPort.AREA1.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA2.getAnlyField(), OTNPowerPort.AREA2.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA3.getAnlyField(), OTNPowerPort.AREA3.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.SHOW_NAME.getAnlyField(), OTNPowerPort.DEV_NAME.getFieldName());
        AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
      }
    }
    LOGGER.info(
        "exit processPowerPortByAnlyOtnNe.list size={}, dstType={}", updateDatas.size(), dstType);
    return updateDatas;
  }
}

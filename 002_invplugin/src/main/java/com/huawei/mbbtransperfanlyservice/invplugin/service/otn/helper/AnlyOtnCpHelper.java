/*
 * Builds update rows that copy area and device-name attributes from analysis NE rows onto the
 * dstType resources hosted on those NEs. processCardByAnlyOtnNe resolves each NE's COMMON_UUID to
 * its res_ins_id through an OTN_NE query. It then fetches dstType records whose DEV_ID equals
 * those res_ins_ids, maps each record back to its source NE row, and hands the copied fields to
 * AnlyCommonHelper.addUpdateData. The rows are only returned, and writing them is left to the
 * caller.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNCP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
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

public final class AnlyOtnCpHelper {
  private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOtnCpHelper.class);

  private AnlyOtnCpHelper() {}

  public static List<Map<String, Object>> processCardByAnlyOtnNe(
      List<Map<String, Object>> list, InvResType dstType) {
    // list.size() is read before any check, so a null list throws here.
    LOGGER.info("enter processCardByAnlyOtnNe.list size={}, dstType={}", list.size(), dstType);
    List<Map<String, Object>> updateDatas = new ArrayList<>();
    // key:NE的COMMON_UUID, value :NE整行数据
    Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
    AnlyCommonHelper.addCommUuidMap(list, idMapping, OTNNE.COMMON_UUID.getAnlyField());

    // 查询OTNNE资源，得到res_ins_id
    Map<String, Map<String, Object>> anlyOtnNeMap =
            AnlyQueryUtils.queryByIds(
                    OtnResType.OTN_NE.getResTypeName(),
                    idMapping.keySet(),
                    OTNNE.COMMON_UUID.getFieldName(),
                    Arrays.asList(OTNNE.COMMON_UUID.getFieldName(), OTNNE.RES_INS_ID.getFieldName()),
                    300);
    LOGGER.info("anlyOtnNeMap is {}.", JsonUtil.toJson(anlyOtnNeMap));
    // The result is used as a map from res_ins_id to NE COMMON_UUID: its keys feed the DEV_ID
    // query below, and get(devId) returns the NE uuid.
    Map<String, String> resInsIdMap =
            AnlyCommonHelper.constructResInsIdMap(
                    anlyOtnNeMap);
    LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));

    Map<String, Map<String, Object>> otnCpMap =
        AnlyQueryUtils.queryByIds(
            dstType.getResType(),
            resInsIdMap.keySet(),
            OTNCP.DEV_ID.getFieldName(),
            Arrays.asList(OTNCP.COMMON_UUID.getFieldName(), OTNCP.DEV_ID.getFieldName()),
            300);

    for (Map.Entry<String, Map<String, Object>> entry : otnCpMap.entrySet()) {
      // A fresh map for each record keeps fields copied for one record out of the next.
      Map<String, Object> map = new HashMap<>();
      String devId = AnlyStringUtils.valueOf(entry.getValue().get(OTNCP.DEV_ID.getFieldName()));
      // devUuid is null when the record's DEV_ID has no entry in resInsIdMap, and checkData
      // decides whether such a record is skipped.
      String devUuid = resInsIdMap.get(devId);
      if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
        Map<String, Object> neMap = idMapping.get(devUuid);

        // These four processInfo calls copy AREA1 to AREA3, and SHOW_NAME as DEV_NAME, from the NE
        // row into map, with dstType passed to each.
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA1.getAnlyField(), OTNCP.AREA1.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA2.getAnlyField(), OTNCP.AREA2.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.AREA3.getAnlyField(), OTNCP.AREA3.getFieldName());
        AnlyCommonHelper.processInfo(
            dstType, map, neMap, OTNNE.SHOW_NAME.getAnlyField(), OTNCP.DEV_NAME.getFieldName());
        AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
      }
    }
    LOGGER.info(
        "exit processCardByAnlyOtnNe.list size={}, dstType={}", updateDatas.size(), dstType);
    return updateDatas;
  }
}

/*
 * Handles ODUKTrail inventory changes. On add it builds TTP relations to ODUkTTP and maps each
 * record's resource id to its numeric instance id. After a delay from the shared service utility,
 * it asks the ODU-to-OCh utility to append relations to other trails into the same list. The
 * combined list is de-duplicated before it is returned. Relation adds pass through unchanged,
 * deletes first update OCh bearer rates, and updates are filtered by FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OChTrailBearerRateUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ODuRelOChTrailUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.logging.log4j.util.Strings;

public class OdukTrailHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(OdukTrailHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("ODUKTrail");
    }

    /**
     * 业务关系的添加
     *
     * @param invResType    资源类型
     * @param addList       新增数据同步
     * @return 业务关系的新增和关系数据的创建
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(), JsonUtil.toJson(addList));
        // relDatas must be a mutable list because fillODUkToOthtrail appends relations to it.
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "ODUkTTP"));
        //关联 odu通道资源 和 其他trail(och、odu)数据进行新增
        fillODUkToOthtrail(addList, relDatas);

        //最后组装ResChgResult
        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        // The filter covers both the TTP relations and those appended by fillODUkToOthtrail.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", invRelationType.getRelationName(),
                JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        // The incoming relations are returned as given, with no filtering or de-duplication.
        result.setAddRelDatas(list);
        return result;
    }

    /**
     * Maps each record's RSS resource id to its res_ins_id, read under the resource type text plus
     * ".res_ins_id". Records whose id is null, empty or not a number by the commons-lang check,
     * such as "abc", are logged and skipped, while "42" is kept. A repeated resource id keeps the
     * value from the later record.
     */
    private void fillODUkToOthtrail(List<Map<String, Object>> addList, List<InvRelationModel> relDatas) {
        Map<String, String> resIdMaps = new HashMap<>();
        addList.forEach(data -> {
            String resInsId = Objects.toString(data.get(getResType().toString() + "." + "res_ins_id"), null);
            String commonuuid = Objects.toString(data.get(OTNTrail.RES_ID.getRssField()), null);
            if (Strings.isEmpty(resInsId) || !NumberUtils.isNumber(resInsId)) {
                LOGGER.error("oduktrail res_ins_id is null or invalid, resId is {}", commonuuid);
                return;
            }
            resIdMaps.put(commonuuid, resInsId);
        });
        // When no record qualifies, neither the delay nor the relation lookup runs, so relDatas
        // keeps only the TTP relations.
        if (MapUtils.isEmpty(resIdMaps)) {
            return;
        }
        // The delay happens once per add batch that has at least one valid record, before the
        // mapping utility is called.
        ServiceTrailComUtil.serviceRelationDelay();
        //填充odu映射关系
        ODuRelOChTrailUtil.addODuRelOChTrailMap(resIdMaps, relDatas);
        LOGGER.info("the relatioship between oduktrail to other trail map is {}", JsonUtil.toJson(relDatas));

    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> deleteList) {
        // Bearer rates are updated from the deleted records before the base handler performs the
        // deletion.
        OChTrailBearerRateUtil.updateBearerRate(invResType, deleteList);
        return super.handleResDelete(invResType, deleteList);
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> updList) {
        // Only records that pass the FDN filter for ODUKTrail reach the base update; the others
        // drop out of this update.
        return super.handleResUpdate(invResType, FilterOtnTrailUtils.filterByFdn(updList, Lists.newArrayList("ODUKTrail")));
    }
}

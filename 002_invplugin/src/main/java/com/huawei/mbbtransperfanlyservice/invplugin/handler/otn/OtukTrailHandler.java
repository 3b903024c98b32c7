/*
 * Handles OTUk trail changes. On add, it builds relations from each trail to OCH trail services
 * and to OTUk TTPs using RSS, removes duplicate relation ids, and returns the records themselves
 * as adds. On delete, it updates OCh trail bearer rates from the deleted list before the base
 * delete runs. On update, it first filters the list by FDN for OTUkTrail and then hands it to the
 * base update.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterOtnTrailUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OChTrailBearerRateUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OTUk-Trail的处理类
 *
 */

public class OtukTrailHandler extends ResChgHandler {
    private final static Logger LOGGER = OssLogFactory.getLogger(OtukTrailHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("OTUkTrail");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType,
        List<Map<String, Object>> addList) {
        LOGGER.info("[INFO] handling resource - {} add, addList is : - {}", invResType.getResType(),
            JsonUtil.toJson(addList));
        ResChgResult result = new ResChgResult();
        List<InvRelationModel> relDatas = new ArrayList<>();
        // 生成OTUkTrail与OCHTrail服务及OTUkTTP的关系
        relDatas.addAll(RelationGeneratorByRss.generateServiceForOtnTrail(getResType(), addList, "OCHTrail"));
        // Both generators append to one list, so duplicates across the two relation kinds are
        // removed together below.
        relDatas.addAll(RelationGeneratorByRss.generateTtpRelForOtnTrail(getResType(), addList, "OTUkTTP"));

        result.setAddDatas(addList);
        // Duplicate relation ids are removed only after both relation sets have been combined.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relDatas));
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType,
        List<InvRelationModel> list) {
        LOGGER.info("[INFO] handling relation - {} add, addList is : - {}", invRelationType.getRelationName(),
            JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        // Relation additions are passed through without changes.
        result.setAddRelDatas(list);
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        // Runs on the same deleted list before the base deletion handles it.
        OChTrailBearerRateUtil.updateBearerRate(invResType, list);
        return super.handleResDelete(invResType, list);
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType,
        List<Map<String, Object>> list) {
        // Only records that pass the OTUkTrail FDN filter reach the base update.
        return super.handleResUpdate(invResType,
            FilterOtnTrailUtils.filterByFdn(list, Lists.newArrayList("OTUkTrail")));
    }
}

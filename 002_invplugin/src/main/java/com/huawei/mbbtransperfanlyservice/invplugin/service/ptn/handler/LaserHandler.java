/*
 * Change handler for the PTN laser resource type. Each resource callback runs the incoming list
 * through the domain filter on the laser domain-type field, then drops entries with duplicate ids.
 * It puts what remains into the add, update or delete slot of a new ResChgResult. Relation
 * additions are only deduplicated, and the source type passed in is used just for logging, not to
 * choose which records are kept.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ptn.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ptn.Laser;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.PtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterNonTransportDomainUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * 激光器变更处理类
 */
public class LaserHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(LaserHandler.class);

    @Override
    public InvResType getResType() {
        // This type key is also passed, as a string, to both filters by the callbacks below.
        return PtnResType.LASER.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[Laser] begin to add Laser resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // Domain filtering runs before duplicate removal, so deduplication only sees records that
        // passed the domain check.
        result.setAddDatas(FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(getResType().toString(), Laser.DOMAIN_TYPE.getAnlyField(),
                        list), getResType().toString()));
        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[Laser] begin to update Laser resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // Same filter chain as add; only the result slot differs.
        result.setUpdateDatas(FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(getResType().toString(), Laser.DOMAIN_TYPE.getAnlyField(),
                        list), getResType().toString()));
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[Laser] begin to delete Laser resource from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        // Deletions pass through the same domain and duplicate filters, so a delete for a record
        // outside the kept domain is not forwarded.
        result.setDelDatas(FilterDuplicateUtils.filterDuplicateId(
                FilterNonTransportDomainUtils.filterByDomain(getResType().toString(), Laser.DOMAIN_TYPE.getAnlyField(),
                        list), getResType().toString()));
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        LOGGER.info("[Laser] begin to delete Laser resource from {}", invRelationType.getRelationName());
        ResChgResult result = new ResChgResult();
        // Relations get no domain filter; only duplicate relation ids are dropped.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(list));
        return result;
    }
}

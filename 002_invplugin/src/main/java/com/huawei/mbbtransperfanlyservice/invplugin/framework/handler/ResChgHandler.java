/*
 * Base IResChgHandler that wraps each incoming change list in a new ResChgResult, in the slot for
 * its kind of change. Updates, deletes, relation adds and relation updates pass through as given.
 * Resource adds are filtered by FilterDuplicateUtils.filterDuplicateId keyed by getResType, and
 * relation deletes by filterRelDuplicateId.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public abstract class ResChgHandler implements IResChgHandler {
    @Override
    public ResChgResult handleResUpdate(InvResType currentType, List<Map<String, Object>> datas) {
        ResChgResult result = new ResChgResult();
        result.setUpdateDatas(datas);
        return result;
    }

    @Override
    public ResChgResult handleResAdd(InvResType currentType, List<Map<String, Object>> datas) {
        ResChgResult result = new ResChgResult();
        // The resource type used for duplicate filtering comes from getResType, not from
        // currentType.
        result.setAddDatas(FilterDuplicateUtils.filterDuplicateId(datas, getResType().toString()));
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType currentType, List<Map<String, Object>> datas) {
        ResChgResult result = new ResChgResult();
        result.setDelDatas(datas);
        return result;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType currentType, List<InvRelationModel> datas) {
        ResChgResult result = new ResChgResult();
        result.setAddRelDatas(datas);
        return result;
    }

    @Override
    public ResChgResult handleRelationDelete(InvRelationType currentType, List<InvRelationModel> datas) {
        ResChgResult result = new ResChgResult();
        result.setDelRelDatas(FilterDuplicateUtils.filterRelDuplicateId(datas));
        return result;
    }

    @Override
    public ResChgResult handleRelationUpdate(InvRelationType currentType, List<InvRelationModel> datas) {
        ResChgResult result = new ResChgResult();
        result.setUpdateRelDatas(datas);
        return result;
    }
}

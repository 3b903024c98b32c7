package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.common.DelAnlyDataUil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * 变更处理基类，所有的资源变更处理器直接实现IResChgHandler接口的基类
 * 全部添加记录时，过滤重复的接口，重写handleResAdd
 *
 */
public abstract class ResChgHandler implements IResChgHandler {


    /**
     * 处理资源更新
     * @param resType 资源类型
     * @param data 资源数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> data) {
        /* 把更新结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        // Updates are forwarded unchanged.
        resChgResult.setUpdateDatas(data);
        return resChgResult;
    }

    /**
     * 处理资源新增
     * @param resType 资源类型
     * @param data 资源数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> data) {

        /* 把新增结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        // De-duplicates by id using this handler's getResType() and ignores the resType argument.
        // It is the only resource change that is filtered.
        resChgResult.setAddDatas(FilterDuplicateUtils.filterDuplicateId(data, getResType().toString()));
        return resChgResult;
    }


    /** 处理资源删除
     * @param resType 资源类型
     * @param data 资源数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResDelete(InvResType resType, List<Map<String, Object>> data) {
        /* 把删除结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setDelDatas(data);
        // A delete returns the rows plus relation expressions derived from their ids for
        // getResType().
        resChgResult.setRelExpressions(DelAnlyDataUil.getDelResDataByResIds(data, getResType()));
        return resChgResult;
    }

    /**
     * 处理关系新增
     * @param relationType 关系类型
     * @param relaDatas 关系数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> relaDatas) {
        /* 把关系新增结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        // Relation additions are filtered for duplicate ids. Relation updates and deletes below
        // are not.
        resChgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(relaDatas));
        return resChgResult;
    }

    /**
     * 处理关系删除
     * @param relationType 关系类型
     * @param relaDatas 关系数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationDelete(InvRelationType relationType, List<InvRelationModel> relaDatas) {
        /* 把关系删除结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setDelRelDatas(relaDatas);
        return resChgResult;
    }

    /**
     * 处理关系更新
     * @param relationType 关系类型
     * @param relaDatas 关系数据
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationUpdate(InvRelationType relationType, List<InvRelationModel> relaDatas) {
        /* 把关系更新结果返回给引擎去执行 */
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setUpdateRelDatas(relaDatas);
        return resChgResult;
    }

}

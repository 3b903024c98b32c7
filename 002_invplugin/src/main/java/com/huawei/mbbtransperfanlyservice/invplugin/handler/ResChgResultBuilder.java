/*
 * Collects downstream resource and relation changes grouped by change type and turns them into one
 * ResChgResult. Data rows sit in three buckets, ADD, UPDATE and DELETE, each keyed by commonuuid.
 * The row-taking constructor fills only the bucket matching the source change type, while the
 * public constructor starts with all three empty. toResChgResult reads the buckets, the relation
 * map and the update expressions as they stand when it is called.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyMapUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyNameUtils;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.nce.anly.inv.cbb.handler.ResUpdateExpress;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResChgResultBuilder {
    private static final Logger LOGGER = OssLogFactory.getLogger(ResChgResultBuilder.class);

    private final EnumChangeType srcChangeType;

    /**
     * 下游资源定义
     */
    private final InvResType dstResType;

    private final IdRelations idRelations;

    private final List<ResUpdateExpress> updateExpresses = Lists.newArrayList();

    /**
     * 变更类型-> key-values变更命令 key：ADD-> key-values变更命令 key：commonuuid；value：key-values变更命令
     * UPDATE-> key-values变更命令 key：commonuuid；value：key-values变更命令 DELETE-> key-values变更命令 key：commonuuid；value：key-values变更命令
     */
    private Map<EnumChangeType, Map<Object, Map<String, Object>>> changeType2CommonuuidKeyValuesMaps = Maps.newHashMap();


    /**
     * 变更类型-> 关系变更结果
     */
    private final Map<EnumChangeType, List<InvRelationModel>> changeType2RelationsMap = Maps.newHashMap();

    /**
     * Package-private; ConvertContext passes its own IdRelations here so both share it.
     */
    ResChgResultBuilder(EnumChangeType srcChangeType, InvResType dstResType, List<Map<String, Object>> srcKeyValueMaps, IdRelations idRelations) {
        this.srcChangeType = srcChangeType;

        this.dstResType = dstResType;

        this.idRelations = idRelations;

        this.initResults(srcKeyValueMaps);
    }

    public ResChgResultBuilder(EnumChangeType srcChangeType, InvResType dstResType) {
        this.srcChangeType = srcChangeType;

        this.dstResType = dstResType;

        // An IdRelations with empty tables, since this constructor has no source rows.
        this.idRelations = new IdRelations(dstResType);

        this.changeType2CommonuuidKeyValuesMaps = Maps.newHashMap();
        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.ADD, Maps.newHashMap());
        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.UPDATE, Maps.newHashMap());
        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.DELETE, Maps.newHashMap());
    }

    /**
     * 初始化结果
     *
     * @param srcKeyValueMaps 上游字段kv数据
     */
    private void initResults(List<Map<String, Object>> srcKeyValueMaps) {
        // srcKeyValueMaps must not be null; an empty list just leaves every bucket empty.
        int size = srcKeyValueMaps.size();

        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.ADD, Maps.newHashMapWithExpectedSize(size));
        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.UPDATE, Maps.newHashMapWithExpectedSize(size));
        this.changeType2CommonuuidKeyValuesMaps.put(EnumChangeType.DELETE, Maps.newHashMapWithExpectedSize(size));

        // Rows are indexed by their downstream-qualified commonuuid column, so the bucket holds at
        // most one row per commonuuid value.
        Map<Object, Map<String, Object>> commonUuid2KeyValues =
                AnlyMapUtils.uniqueIndexAndFilterNull(srcKeyValueMaps, PropertyNameUtils.getFullName(this.dstResType, "commonuuid"));

        Map<Object, Map<String, Object>> resultMap = this.changeType2CommonuuidKeyValuesMaps.get(this.srcChangeType);
        // Only ADD, UPDATE and DELETE have buckets. Any other change type, or null, finds none and
        // is logged, and the result then carries no data rows. For example, an UPDATE source with
        // rows for commonuuids u1 and u2 puts both into the UPDATE bucket and leaves ADD and
        // DELETE empty.
        if (resultMap != null) {
            resultMap.putAll(commonUuid2KeyValues);
        } else {
            LOGGER.error("srcChangeType invalid：{}", this.srcChangeType);
        }
    }

    public ResChgResult toResChgResult() {
        ResChgResult resChgResult = new ResChgResult();

        // Relation types with no entry become empty lists rather than null, so callers of the
        // result need no null checks on relation data.
        List<InvRelationModel> addList = changeType2RelationsMap.get(EnumChangeType.ADD);
        resChgResult.setAddRelDatas(MoreObjects.firstNonNull(addList, Collections.<InvRelationModel>emptyList()));
        List<InvRelationModel> updateRelDatas = changeType2RelationsMap.get(EnumChangeType.UPDATE);
        resChgResult.setUpdateRelDatas(MoreObjects.firstNonNull(updateRelDatas, Collections.<InvRelationModel>emptyList()));
        List<InvRelationModel> delRelDatas = changeType2RelationsMap.get(EnumChangeType.DELETE);
        resChgResult.setDelRelDatas(MoreObjects.firstNonNull(delRelDatas, Collections.<InvRelationModel>emptyList()));

        resChgResult.setExpressions(this.updateExpresses);
        resChgResult.setRelExpressions(Collections.emptyList());

        // Both constructors create every bucket, so these gets never return null. The values are
        // copied into new lists, so the result does not change if the buckets change later.
        resChgResult.setAddDatas(Lists.newArrayList(this.changeType2CommonuuidKeyValuesMaps.get(EnumChangeType.ADD).values()));
        resChgResult.setUpdateDatas(Lists.newArrayList(this.changeType2CommonuuidKeyValuesMaps.get(EnumChangeType.UPDATE).values()));
        resChgResult.setDelDatas(Lists.newArrayList(this.changeType2CommonuuidKeyValuesMaps.get(EnumChangeType.DELETE).values()));

        return resChgResult;
    }

    IdRelations getIdRelations() {
        return this.idRelations;
    }
}

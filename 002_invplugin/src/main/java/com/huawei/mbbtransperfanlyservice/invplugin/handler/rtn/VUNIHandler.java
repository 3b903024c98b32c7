/*
 * Reports added VUNI records after keeping only those that pass a domain-type filter and then
 * removing duplicate ids. Added relations only go through duplicate removal. When the current
 * scenes include "ip", both the resource and the relation paths return an empty result, so nothing
 * is reported. The fields the domain filter checks come from FILTER_FIELD through getFilterFiled.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.filter.DomainTypeFilter;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.domain.util.DomainInfoUtil;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class VUNIHandler extends DomainTypeFilterHandler {

    /**
     * These are the two field names DomainTypeFilter.filterData checks on each record. The array
     * is handed out only as a copy.
     */
    private static final String[] FILTER_FIELD = new String[]{"ANLY.VUNI.domainType",
            "ANLY.RTN_NE.domainType"};

    @Override
    public InvResType getResType() {
        return new InvResType("VUNI");
    }

    /**
     * 返回专业过滤字段
     *
     * @return String[]
     */
    @Override
    protected String[] getFilterFiled() {
        // Returns a clone so that a caller writing into the array cannot change the shared
        // constant.
        return FILTER_FIELD.clone();
    }

    /**
     * Returns true only when the current scene set is non-empty and contains "ip"; an empty set
     * gives false.
     */
    private Boolean isIncludeIPScenes() {
        final Set<String> currentScenes = DomainInfoUtil.getCurrentScenes();
        if (!currentScenes.isEmpty()) {
            return currentScenes.contains("ip");
        }
        return Boolean.FALSE;
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> data) {
        LOGGER.info("[{}] source data size is {}", getResType(), CollectionUtils.size(data));
        LOGGER.warn("data: {}", JsonUtil.toJson(data));

        final ResChgResult resChgResult = new ResChgResult();
        // In an IP scene the result carries no add data, so every record in this batch is dropped.
        if (isIncludeIPScenes()) {
            return resChgResult;
        }

        // Domain filtering runs before duplicate removal, so the duplicate check only sees records
        // that were kept. The type string is passed as the second argument.
        final List<Map<String, Object>> filterDatas = DomainTypeFilter.filterData(data, getFilterFiled());
        resChgResult.setAddDatas(FilterDuplicateUtils.filterDuplicateId(filterDatas, getResType().toString()));
        // This output size can be smaller than the source size logged above, because of both
        // filtering steps.
        LOGGER.info("[{}] Output data size is {}", getResType(), CollectionUtils.size(resChgResult.getAddDatas()));
        return resChgResult;
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> data) {
        final ResChgResult resChgResult = new ResChgResult();
        // Applies the same IP-scene check, so relations are suppressed whenever resources are.
        if (isIncludeIPScenes()) {
            return resChgResult;
        }

        // Relations skip the domain-type filter and are only deduplicated.
        resChgResult.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(data));
        return resChgResult;
    }
}

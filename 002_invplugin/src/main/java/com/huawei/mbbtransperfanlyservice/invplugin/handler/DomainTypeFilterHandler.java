/*
 * Narrows the base handler's resource-add path. Rows first pass through DomainTypeFilter using the
 * fields each subclass names in getFilterFiled, then FilterDuplicateUtils deduplicates them under
 * the handler's own getResType name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.filter.DomainTypeFilter;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 在处理标准转换过程中，对提供的域名做域名类型过滤使用
 *
 */

public abstract class DomainTypeFilterHandler extends BaseChgHandler {

    /**
     * 需要做域名过滤的字段
     * @return 域名字段
     */
    protected abstract String[] getFilterFiled();

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> data) {
        LOGGER.info("[{}] source data size is {}", this.getResType(), CollectionUtils.size(data));
        LOGGER.warn("data: {}", JsonUtil.toJson(data));
        ResChgResult resChgResult = new ResChgResult();
        // Filtering runs before deduplication, so the logged input and output sizes show how many
        // rows both steps removed together. Update, delete and relation changes still use
        // BaseChgHandler unchanged.
        List<Map<String, Object>> outData = DomainTypeFilter.filterData(data, this.getFilterFiled());
        resChgResult.setAddDatas(FilterDuplicateUtils.filterDuplicateId(outData,
                getResType().toString()));
        LOGGER.info("[{}] Output data size is {}", this.getResType(), CollectionUtils.size(resChgResult.getAddDatas()));
        return resChgResult;
    }

}

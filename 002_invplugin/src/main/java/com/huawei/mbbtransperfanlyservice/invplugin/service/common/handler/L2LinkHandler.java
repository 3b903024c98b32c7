/*
 * Turns fixed-network link additions into L2Link additions, keeping only links whose L2Link
 * domain-type field is in DomainType.VALUES. Add is the only change method defined here, and it
 * acts only when the source type is FIXED_NETWORK_LINK. Empty input, other sources, or a filter
 * that removes every row return an empty ResChgResult.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.L2Link;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 处理L2Link变更
 */
public class L2LinkHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(L2LinkHandler.class);

    @Override
    public InvResType getResType() {
        return CommonResType.L2LINK.getResType();
    }

    @Override
    public ResChgResult handleResAdd(final InvResType resType, final List<Map<String, Object>> datas) {
        LOGGER.info("[L2Link] begin to add L2Link from {}", resType.getResType());
        // Created up front so every early return yields a non-null, empty result.
        ResChgResult res = new ResChgResult();
        if (CollectionUtils.isEmpty(datas)) {
            LOGGER.info("[L2Link] list from {} is empty", resType.getResType());
            return res;
        }

        if (Objects.equals(resType, RssResType.FIXED_NETWORK_LINK.getResType())) {
            List<Map<String, Object>> l2LinkList = PropertyFilterUtil.propertyFilter(L2Link.DOMAIN_TYPE.getAnlyField(),
                    DomainType.VALUES, datas);
            // An empty filtered list leaves add data unset rather than setting an empty list.
            if (CollectionUtils.isEmpty(l2LinkList)) {
                LOGGER.info("[L2Link] newlist from {} after domainType filter is empty", resType.getResType());
                return res;
            }
            res.setAddDatas(l2LinkList);
            LOGGER.info("[L2Link] exit L2Link method handleResAdd from FixedNetworkLink. AddDatas size  = {}", l2LinkList.size());
            return res;
        }
        // Link changes from any other source type are ignored.
        return res;
    }
}

/*
 * Keeps only the network element records whose product name the domain type converter maps to
 * "rtn", ignoring case. Every other record is dropped, and no relations are produced.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.converter.DomainTypeConverter;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * RTN设备网元
 *
 */
public class RtnNEHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RtnNEHandler.class);

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        ResChgResult result = new ResChgResult();
        List<Map<String, Object>> newDatas;
        DomainTypeConverter domainTypeConverter = DomainTypeConverter.getInstance();
        newDatas = list.stream().filter(data -> {
            Object productName = data.get(FixedNetworkElement.PRODUCT_NAME.getRssField());
            // A missing product name is passed on as null rather than as the string "null".
            String domainName = domainTypeConverter.getDomainTypes(Objects.toString(productName, null));
            // A null domain name yields false, so records without a recognised domain are removed.
            return "rtn".equalsIgnoreCase(domainName);
        }).collect(Collectors.toList());
        // Only the filtered list is returned, so dropped records never reach the inventory.
        result.setAddDatas(newDatas);
        return result;
    }

    @Override
    public InvResType getResType() {
        LOGGER.debug("[DEBUG] begin to handle resType {}.", "RTN_NE");
        return new InvResType("RTN_NE");
    }
}

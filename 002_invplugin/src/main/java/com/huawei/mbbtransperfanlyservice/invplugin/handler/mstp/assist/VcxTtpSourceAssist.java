/*
 * Supplies the ismonitored property of VCxTTP_Source resources and is chosen by its property
 * annotation. It reads the network element's product name from the raw RSS data and maps it to a
 * domain type through the shared converter instance. It returns 1 only for the mstpplus domain and
 * 0 for every other result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp.assist;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.converter.DomainTypeConverter;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;

import java.util.Map;

@ResourceFor("VCxTTP_Source")
public class VcxTtpSourceAssist extends com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist.DefaultAssist {

    private static final Logger LOGGER = OssLogFactory.getLogger(VcxTtpSourceAssist.class);

    private static final String ISMONITORED = "ismonitored";

    @Override
    protected String getAnlyRes() {
        return "VCxTTP_Source";
    }

    @PropertyFor(ISMONITORED)
    public Integer handleTranethPortIsmonitored(InvResType invResType, Map<String, Object> rssRawDatas) {
        LOGGER.info("[INFO] start to handle ismonitored for {} and invResType {}.", getAnlyRes(), invResType.getResType());
        // String.valueOf turns a missing product name into the text "null", which is still passed
        // to the converter.
        String domainType = DomainTypeConverter.getInstance().getDomainTypes(
                String.valueOf(rssRawDatas.get(FixedNetworkElement.PRODUCT_NAME.getRssField())));
        // The constant comes first in equals, so a null domain from the converter gives 0 instead
        // of failing.
        if ("mstpplus".equals(domainType)) {
            return 1;
        }
        return 0;
    }
}

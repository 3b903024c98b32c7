/*
 * Handles additions of ODUkTTP inventory records. OtnTtpUtils fills the port, device and card ids
 * into each added record in place. The records' RSS resource ids are then looked up through
 * OdukTtpVpResIdUtil to attach a vpResid field. The same modified list is returned as the add data
 * of the result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.ODUkTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OdukTtpVpResIdUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class OdukTtpHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("ODUkTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        ResChgResult chgResult = new ResChgResult();
        // A null or empty list skips all enrichment, but it is still set as the add data below.
        if (CollectionUtils.isNotEmpty(addList)) {
            OtnTtpUtils.setTtpPortId(addList, ODUkTTP.PORT_ID.getAnlyField());
            OtnTtpUtils.setTtpDevId(addList, ODUkTTP.DEV_ID.getAnlyField());
            OtnTtpUtils.setTtpCardId(addList, ODUkTTP.CARD_ID.getAnlyField());
            // Every record must carry the RSS resource id here, because toString is called on the
            // value directly.
            List<String> ttpFdnList = addList.stream().map(addData -> addData.get(FixedNetworkLTP.RES_ID.getRssField())
                    .toString()).collect(Collectors.toList());
            Map<String, String> rss2residMap = new HashMap<>();
            OdukTtpVpResIdUtil.fillOdukttpToVpResId(ttpFdnList, rss2residMap);
            // When the lookup fills nothing, no record gets the vpResid key at all. Otherwise
            // every record gets the key, with null for a resource id absent from the map.
            if (MapUtils.isNotEmpty(rss2residMap)) {
                addList.forEach(addData -> {
                    String rssFdn = Objects.toString(addData.get(FixedNetworkLTP.RES_ID.getRssField()), null);
                    addData.put("ANLY.ODUkTTP.vpResid", rss2residMap.get(rssFdn));
                });
            }
        }
        chgResult.setAddDatas(addList);
        return chgResult;
    }
}

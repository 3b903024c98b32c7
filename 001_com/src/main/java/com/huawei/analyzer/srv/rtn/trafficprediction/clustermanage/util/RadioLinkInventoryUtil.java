/*
 * Builds one inventory query that finds radio links by their end ports, covering a whole batch of
 * a/z port pairs in one request. buildRadioLinkInvReqByPorts creates two "=" conditions per pair,
 * on "1010" and "1011". buildRadioLinkPortFilter then writes a criteria string that names those
 * conditions by id and attaches the condition list to the filter. The ids in the string and the
 * ids on the conditions must match, since that string refers to conditions only by id.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util;

import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryRequestUtil;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RadioLinkPorts;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvFilter;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public final class RadioLinkInventoryUtil {
    private static final String SPACE_AND_SPACE = " and ";

    private static final String FILTER_ID_A_LTP = "aLTP";

    private static final String FILTER_ID_Z_LTP = "zLTP";

    private static final String FILTER_ID_NE_STATUS = "neStatus";

    private static final String INV_PROP_STATUS = "status";

    private RadioLinkInventoryUtil() {
    }

    /**
     * build RadioLink Inventory info request info
     * @param radioLinkPortLists radioLinkPortLists
     * @return build RadioLink Inventory info request info
     */
    public static InvQueryRequest buildRadioLinkInvReqByPorts(List<RadioLinkPorts> radioLinkPortLists) {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(RtnResType.RADIO_LINK.getValue());
        request.setInventoryFields(Arrays.asList("1902", "1010", "1011"));

        List<InvCondition> portConditions = new ArrayList<>();
        // Pads the index to the digit count of the list size, so every id has the same width. For
        // example, 12 pairs give "%02d" and ids aLTP00 to aLTP11, while an empty list gives "%01d"
        // and no port ids.
        String numFormat = "%0" + String.valueOf(radioLinkPortLists.size()).length() + "d";
        // Each pair adds its a-end condition first and then its z-end condition, an order
        // buildRadioLinkPortFilter relies on when it reads two at a time.
        for (int i = 0; i < radioLinkPortLists.size(); i++) {
            InvCondition cond = InvQueryRequestUtil.buildCondition(
                FILTER_ID_A_LTP + String.format(Locale.ROOT, numFormat, i), RtnResType.RADIO_LINK.getValue(), "1010",
                "=", Collections.singletonList(radioLinkPortLists.get(i).getAEndPort()));
            portConditions.add(cond);
            cond = InvQueryRequestUtil.buildCondition(FILTER_ID_Z_LTP + String.format(Locale.ROOT, numFormat, i),
                RtnResType.RADIO_LINK.getValue(), "1011", "=",
                Collections.singletonList(radioLinkPortLists.get(i).getZEndPort()));
            portConditions.add(cond);
        }

        InvCondition resStatusCond = InvQueryRequestUtil.buildCondition(FILTER_ID_NE_STATUS,
            RtnResType.RADIO_LINK.getValue(), INV_PROP_STATUS, "=", Collections.singletonList("0"));
        InvFilter filter = buildRadioLinkPortFilter(resStatusCond, portConditions);
        request.setFilter(filter);
        request.setOrder(
            Collections.singletonList(InvQueryRequestUtil.constructOrder("res_ins_id", "asc")));
        return request;
    }

    private static InvFilter buildRadioLinkPortFilter(InvCondition resStatusCond,
        final List<InvCondition> portConditions) {
        StringBuilder criteria = new StringBuilder();
        criteria.append(resStatusCond.getId());
        // With no port conditions, the criteria is only "neStatus", with no parentheses.
        if (CollectionUtils.isNotEmpty(portConditions)) {
            criteria.append(SPACE_AND_SPACE);
            criteria.append('(');
            // port conditions come in a/z pairs; each pair is joined with "and", pairs with "or"
            for (int i = 0; i < portConditions.size() - 1;) {
                if (i != 0) {
                    criteria.append(" or ");
                }
                // Takes two conditions per pass. For example, aLTP0, zLTP0, aLTP1, zLTP1 produce
                // "neStatus and ((aLTP0 and zLTP0) or (aLTP1 and zLTP1))".
                String consStr = '(' + portConditions.get(i++).getId() + SPACE_AND_SPACE + portConditions.get(
                    i++).getId() + ')';
                criteria.append(consStr);
            }
            criteria.append(')');
        }

        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria(criteria.toString());

        // The status condition is inserted only after the loop, so the pairing above never sees
        // it. This changes the caller's list in place, and that same list becomes the filter's
        // condition list.
        portConditions.add(0, resStatusCond);
        invFilter.setPropCondList(portConditions);
        return invFilter;
    }
}

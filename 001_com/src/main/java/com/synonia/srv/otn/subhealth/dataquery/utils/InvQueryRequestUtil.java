/*
 * Builds the pieces of an inventory query: single conditions, a filter that joins condition ids
 * into a criteria string, and sort orders. Callers create conditions with buildCondition, then
 * pass the list to buildQueryFilter. That method keeps the same list as the filter's property
 * conditions, so each id named in the criteria has a matching condition.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvFilter;
import com.utraffic.mbbcbb.qryinv.v2.model.InvOrder;

import java.util.List;

/**
 * 资源接口发送的请求
 *
 */

public final class InvQueryRequestUtil {
    private static final String SPACE_AND_SPACE = " and ";

    private InvQueryRequestUtil() {

    }

    /**
     * The list must not be empty, because the last-element read would then throw
     * IndexOutOfBoundsException. For example, ids "a", "b" and "c" give "a and b and c", and a
     * single id "a" gives "a". No parentheses are added.
     */
    public static InvFilter buildQueryFilter(List<InvCondition> conditionList) {
        StringBuilder criteria = new StringBuilder();
        for (int i = 0; i < conditionList.size() - 1; i++) {
            criteria.append(conditionList.get(i).getId()).append(SPACE_AND_SPACE);
        }
        criteria.append(conditionList.get(conditionList.size() - 1).getId());
        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria(criteria.toString());
        invFilter.setPropCondList(conditionList);
        return invFilter;
    }

    public static InvCondition buildCondition(String id, String resSpecID, String property, String operator, List<String> values) {
        InvCondition condition = new InvCondition();
        // The id chosen here is the token that buildQueryFilter writes into the criteria string.
        condition.setId(id);//ID自己设置
        condition.setResSpecID(resSpecID);
        condition.setInvProperty(property);
        // Matching is always case sensitive; callers cannot turn this off.
        condition.setCaseSensitive(Boolean.TRUE);
        condition.setOperator(operator);
        condition.setValues(values);
        return condition;
    }

    public static InvOrder constructOrder(String property, String sortOrder) {
        InvOrder invOrder = new InvOrder();
        invOrder.setInvProperty(property);
        invOrder.setSortOrder(sortOrder);
        return invOrder;
    }
}

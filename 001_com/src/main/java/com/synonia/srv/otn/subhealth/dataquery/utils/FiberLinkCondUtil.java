/*
 * Builds a query condition holding a single equality expression that keeps only fiber links whose
 * health status equals the sub-healthy value. A fresh Condition and expression list are created on
 * every call, so callers may modify the result.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * 光纤链路条件工具类
 *
 */
public final class FiberLinkCondUtil {

    private FiberLinkCondUtil() {
    }

    /**
     * 只查亚健康
     */
    public static Condition getSubHealthyCond() {
        Expression expression = new Expression();
        expression.setId("healthStatus");
        expression.setName(FiberLink.HEALTH_STATUS.getValue());
        expression.setOperator("=");
        // The enum value is converted to a string because the expression value is a string; the
        // criteria string set below repeats the expression id.
        expression.setValue(String.valueOf(HealthStatus.SUBHEALTHY.getValue()));
        List<Expression> expressionList = new ArrayList<>();
        expressionList.add(expression);

        Condition condition = new Condition();
        condition.setCriteria("healthStatus");
        condition.setCondList(expressionList);
        return condition;
    }
}

// Stand-in for the platform's OLAP query client model: a condition built expression by expression.
package com.utraffic.mbbcbb.qryolap.model;

import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;

import java.util.List;
import java.util.stream.Collectors;

public class ConditionEx extends Condition {
    /**
     * Adds an expression over a list of values, written as {@code ('a','b')}, and ANDs it into the criteria.
     */
    public void addExpression(String id, String name, String operator, List<String> values) {
        Expression expression = new Expression();
        expression.setId(id);
        expression.setName(name);
        expression.setOperator(operator);
        expression.setValue(values.stream().map(value -> "'" + value + "'").collect(Collectors.joining(",", "(", ")")));
        getCondList().add(expression);
        setCriteria(getCriteria() == null || getCriteria().isEmpty() ? id : "(" + getCriteria() + ") and " + id);
    }
}

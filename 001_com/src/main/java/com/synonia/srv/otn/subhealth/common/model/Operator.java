/*
 * Maps comparison operators to their SQL-style text, with a word form less_than beside "<".
 */
package com.synonia.srv.otn.subhealth.common.model;

public enum Operator {

    GREATER_THAN(">"),
    LESS_THAN("<"),
    LESS_THAN_STR("less_than"),
    EQUAL("="),
    NO_EQUAL("!="),
    GREATER_THAN_OR_EQUAL(">="),
    LESS_THAN_OR_EQUAL("<="),
    IN("in"),
    NOT_IN("not in"),
    LIKE("like"),
    IS("is"),

    ;

    private final String operator;

    public static Operator getByOperator(String operator) {
        // Matches exact, case-sensitive text in declaration order; "LIKE" or a null argument
        // matches nothing and yields null, so callers must check the result.
        for (Operator oper: values()) {
            if (oper.getOperator().equals(operator)) {
                return oper;
            }
        }
        return null;
    }

    public String getOperator() {
        return this.operator;
    }

    Operator(String operator) {
        this.operator = operator;
    }
}

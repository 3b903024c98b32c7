/*
 * Filter comparison operators, each tied to the lower-case phrase that getOperate returns. For
 * example, NOT_LIKE gives "not contain", IN gives "in" and IS_NULL gives "is null".
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

public enum OperatorType {

    /**
     * 等于
     */
    EQUAL("equal"),
    /**
     * 不等于
     */
    NOT_EQUAL("not equal"),
    /**
     * like(包含)
     */
    LIKE("contain"),
    /**
     * not like (不包含)
     */
    NOT_LIKE("not contain"),
    /**
     * in 运算
     */
    IN("in"),

    /**
     * not in 运算
     */
    NOT_IN("not in"),

    /**
     * 开头是
     */
    BEGIN_WITH("begin with"),

    /**
     * 开头不是
     */
    NOT_BEGIN_WITH("not begin with"),

    /**
     * 结尾是
     */
    END_WITH("end with"),

    /**
     * 结尾不是
     */
    NOT_END_WITH("not end with"),

    /**
     * 等于空
     */
    IS_NULL("is null"),

    /**
     * 不等于空
     */
    NOT_NULL("not null"),

    /**
     * 小于
     */
    LESS_THAN("less than"),

    /**
     * 不小于
     */
    NOT_LESS_THAN("not less than"),

    /**
     * 大于
     */
    GREATER_THAN("greater than"),

    /**
     * 不大于
     */
    NOT_GREATER_THAN("not greater than"),

    /**
     * 文本包含
     */
    TEXT_CONTAIN("text contain");

    /**
     * The phrase for this operator; LIKE and NOT_LIKE use "contain" wording rather than "like".
     */
    private final String operate;

    public String getOperate() {
        return operate;
    }

    OperatorType(String operate) {
        this.operate = operate;
    }
}

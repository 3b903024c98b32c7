/*
 * Lists the threshold comparison operators, each pairing a request keyword with its math symbol;
 * getByOpt maps a keyword back to its constant.
 */
package com.synonia.srv.otn.subhealth.common.model;

public enum ThresholdOpt {
    /**
     * 操作
     */
    SELECT("select", ""),
    EQUAL("equal", "="),
    LT("lt", "<"),
    GT("gt", ">"),
    LT_AND_EQUAL("lt&equal", "<="),
    GT_AND_EQUAL("gt&equal", ">=");

    /**
     * Matches the keyword case-sensitively, so "gt&equal" gives GT_AND_EQUAL; an unknown or null
     * keyword gives null.
     */
    public static ThresholdOpt getByOpt(String opt) {
        ThresholdOpt thresholdOpt = null;
        for (ThresholdOpt optValue : ThresholdOpt.values()) {
            if (optValue.getOpt().equals(opt)) {
                thresholdOpt = optValue;
                break;
            }
        }

        return thresholdOpt;
    }

    ThresholdOpt(String opt, String mathOpt) {
        this.opt = opt;
        this.mathOpt = mathOpt;

    }

    private final String opt;

    private final String mathOpt;

    public String getOpt() {
        return opt;
    }

    public String getMathOpt() {
        return mathOpt;
    }
}

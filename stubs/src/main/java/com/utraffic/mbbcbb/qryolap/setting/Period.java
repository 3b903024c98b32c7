// Stand-in for the platform's OLAP periods: length in seconds and name (minutes).
package com.utraffic.mbbcbb.qryolap.setting;

public enum Period {
    MINUTE_5(300L),
    MINUTE_15(900L),
    HOUR(3600L),
    DAY(86400L),
    WEEK(604800L),
    MONTH(2592000L);

    private final long interval;

    Period(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * The period in minutes, as datasets ({@code tbl_data_res_<type>_<minutes>}) and the base-period setting name it.
     */
    public String getPeriodName() {
        return String.valueOf(interval / 60);
    }
}

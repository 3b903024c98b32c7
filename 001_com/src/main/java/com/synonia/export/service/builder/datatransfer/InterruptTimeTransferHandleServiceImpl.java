/*
 * Converts an interruption duration stored in seconds into a short string with a unit suffix:
 * seconds, minutes, hours, days, weeks, 30-day months or 365-day years, rounded to two decimals.
 * handle skips columns whose header precision is -1, converts numeric strings through
 * transferUnit, and then turns blank or "null" values into "--".
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;

import java.math.BigDecimal;
import java.time.temporal.ChronoUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;

/**
 * [中断时间 数据处理类]
 */
@Service("interruptTimeTransferHandleService")
public class InterruptTimeTransferHandleServiceImpl implements PrecessionHandleService {

    /**
     * 空值字符串
     */
    private static final String NULL_STR = "null";

    /**
     * 字符串形式的零
     */
    private static final String ZERO_IN_STR = "0";

    /**
     * 一年的天数
     */
    private static final int YEAR_DAYS = 365;

    /**
     * 一个月的天数
     */
    private static final int MONTH_DAY = 30;

    /**
     * 保留小数位数
     */
    private static final int SCALE = 2;

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) {

        if (exportHeader.getPrecesion() == -1) {
            return exportDataColumn;
        }

        final String value = (String) exportDataColumn.getValue();
        // The value must be a String; numeric text such as "5400" is converted, and any other text
        // is kept as is.
        if (NumberUtils.isCreatable(value) || ZERO_IN_STR.equals(value)) {
            exportDataColumn.setValue(transferUnit(Double.parseDouble(value)));
        }

        // Runs after the numeric branch; blank and "null" never pass isCreatable, so the two
        // branches do not overlap.
        if (StringUtils.isBlank(value) || NULL_STR.equalsIgnoreCase(value)) {
            exportDataColumn.setValue("--");
        }
        return exportDataColumn;
    }



    /**
     * 传过来的值为存储值，单位为秒
     *
     * @param douVal 存储值
     * @return 带单位的时间字符串
     */
    private String transferUnit(double douVal) {
        // 初始化为秒单位
        String unit = "s";

        // Zero returns "0s" directly instead of the "0.0s" the rounding path would produce.
        if (Double.compare(douVal, 0D) == 0) {
            return 0 + unit;
        }


        // Values below 60 seconds, including negative ones, match no range and keep unit s with
        // the raw number.
        double val = douVal;
        if (douVal >= ChronoUnit.MINUTES.getDuration().getSeconds()
                && douVal < ChronoUnit.HOURS.getDuration().getSeconds()) {
            unit = "min";
            val = douVal / ChronoUnit.MINUTES.getDuration().getSeconds();
        } else if (douVal >= ChronoUnit.HOURS.getDuration().getSeconds()
                && douVal < ChronoUnit.DAYS.getDuration().getSeconds()) {
            unit = "h";
            val = douVal / ChronoUnit.HOURS.getDuration().getSeconds();
        } else if (douVal >= ChronoUnit.DAYS.getDuration().getSeconds()
                && douVal < ChronoUnit.WEEKS.getDuration().getSeconds()) {
            unit = "d";
            val = douVal / ChronoUnit.DAYS.getDuration().getSeconds();
        }

        // This second chain is checked separately from the first; only values of at least one week
        // (604800 s) match it, and those matched none of the first chain's ranges.
        if (douVal >= ChronoUnit.WEEKS.getDuration().getSeconds()
                && douVal < MONTH_DAY * ChronoUnit.DAYS.getDuration().getSeconds()) {
            unit = "w";
            val = douVal / ChronoUnit.WEEKS.getDuration().getSeconds();
        } else if (douVal >= MONTH_DAY * ChronoUnit.DAYS.getDuration().getSeconds()
                && douVal < YEAR_DAYS * ChronoUnit.DAYS.getDuration().getSeconds()) {
            unit = "m";
            // For example, 2592000 s (30 days) gives 1.0 and the result "1.0m"; here m means
            // month, not minute.
            val = douVal / (MONTH_DAY * ChronoUnit.DAYS.getDuration().getSeconds());
        } else if (douVal >= YEAR_DAYS * ChronoUnit.DAYS.getDuration().getSeconds()) {
            unit = "y";
            val = douVal / (YEAR_DAYS * ChronoUnit.DAYS.getDuration().getSeconds());
        }
        // 保留两位小数
        BigDecimal bigVal = new BigDecimal(String.valueOf(val));
        // Rounds half up to two places, e.g. 5400 s gives 1.5 and "1.5h", while 100 s gives 1.666…
        // and "1.67min".
        val = bigVal.setScale(SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();

        return val + unit;
    }
}

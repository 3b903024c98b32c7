/*
 * Formats an optical channel rate as a number plus unit. Blank or "null" values become "--", while
 * numeric ones are divided by 1000 until below 1000 or until the largest unit is reached, then
 * rounded half up to the header's precision. A precision of -1 leaves the column unchanged.
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 光通道速率精度数据处理类
 */
@Service("ochRatePrecessionHandleService")
public class OChRatePrecessionHandleService implements PrecessionHandleService {

    private static final String INVALID_VALUE = "--";

    private static final String NULL_STR = "null";

    private static final double TRANSFER_RATE = 1000.0;

    private static final String[] UNITS = {"bit/s", "Kbit/s", "Mbit/s", "Gbit/s", "Tbit/s", "Pbit/s", "Ebit/s"};

    /**
     * Index 6, the position of Ebit/s; the scaling loop stops here so that UNITS[times] stays in
     * bounds.
     */
    private static final int TIMES_MAX = UNITS.length - 1;


    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) {

        if (exportHeader.getPrecesion() == -1) {
            return exportDataColumn;
        }

        final String value = (String) exportDataColumn.getValue();

        if (StringUtils.isBlank(value) || NULL_STR.equalsIgnoreCase(value)) {
            exportDataColumn.setValue(INVALID_VALUE);
        }

        if (NumbericUtil.isDouble(value)) {
            // Converts any scientific notation to plain digits before the value is parsed.
            String doubleValue = new BigDecimal(value).toPlainString();
            exportDataColumn.setValue(convertOChRate(doubleValue, exportHeader.getPrecesion()));
        }

        return exportDataColumn;

    }

    private String convertOChRate(String value, int precesion) {
        double doubleValue = Double.parseDouble(value);
        // Negative rates yield "--" rather than a scaled value.
        if (doubleValue < 0) {
            return INVALID_VALUE;
        }
        // 实际转换倍数
        int times = 0;

        // 转换光通道速率的单位
        while (doubleValue / TRANSFER_RATE >= 1 && times < TIMES_MAX) {
            doubleValue = doubleValue / TRANSFER_RATE;
            ++times;
        }
        String valueForStr = Double.toString(doubleValue);
        return new BigDecimal(valueForStr).setScale(precesion, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + UNITS[times];
    }
}

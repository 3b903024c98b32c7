/*
 * Rounds numeric prediction rates half up to the header's precision and returns them as plain-text
 * strings, and replaces blank, negative or "null" values with "--"; a precision of -1 skips all
 * processing.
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
 * 预测速率精度数据处理类
 */

@Service("predictionRatePrecessionHandleService")
public class PredictionRatePrecessionHandleServiceImpl implements PrecessionHandleService {

    private static final String NULL_STR = "null";


    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) {

        if (exportHeader.getPrecesion() == -1) {
            return exportDataColumn;
        }

        final String value = (String) exportDataColumn.getValue();

        if (NumbericUtil.isDouble(value)) {
            String doubleValue = new BigDecimal(value).toPlainString();
            exportDataColumn.setValue(convertPredictionRate(doubleValue, exportHeader.getPrecesion()));
        }

        // Checked after rounding, so a negative number such as "-3.2" is first rounded and then
        // overwritten with "--".
        if (StringUtils.isBlank(value) || value.startsWith("-") || NULL_STR.equalsIgnoreCase(value)) {
            exportDataColumn.setValue("--");
        }

        return exportDataColumn;

    }

    private String convertPredictionRate(String value, int precesion) {
        double doubleValue = Double.parseDouble(value);
        String valueForStr = Double.toString(doubleValue);
        // Goes through Double.toString so that the decimal form of the double is what gets
        // rounded, e.g. "12.345" at precision 2 gives "12.35".
        return new BigDecimal(valueForStr).setScale(precesion, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

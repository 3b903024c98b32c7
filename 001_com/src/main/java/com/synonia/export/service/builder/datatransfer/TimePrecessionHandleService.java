/*
 * Formats a time column for export. When the header's precision is not -1, a numeric string is
 * read as a timestamp and replaced by that time in the format from the header's user settings, and
 * a blank or "null" value becomes "--". With precision -1 the column is returned unchanged.
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;
import com.utraffic.mbbcbb.export.utils.TimeTransformUtil;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 时间格式化转换处理<br/>
 * <p>
 *
 */
@Service("timePrecessionHandleService")
public class TimePrecessionHandleService implements PrecessionHandleService
{
    private static final String NULL_STR = "null";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
    {
        if (exportHeader.getPrecesion() != -1)
        {
            // The value must be a String or null; any other type makes this cast throw
            // ClassCastException.
            String value = (String)exportDataColumn.getValue();
            if (NumbericUtil.isDouble(value))
            {
                // 将时间戳转换为用户配置的时间格式
                long unixTime = new BigDecimal(value).longValue();
                // BigDecimal.longValue drops any fraction, so "1700.9" is formatted as the
                // timestamp 1700.
                exportDataColumn.setValue(TimeTransformUtil.transformTimestampFormat(unixTime,
                    exportHeader.getUserSystemSettings()));
            }

            // This tests the original string rather than the replaced value, so it only affects
            // values that were not converted above.
            if (StringUtils.isBlank(value) || NULL_STR.equalsIgnoreCase(value))
            {
                exportDataColumn.setValue("--");
            }

        }
        return exportDataColumn;
    }
}

/*
 * Replaces a numeric enum code in an export column with its localized label. A null or "null"
 * value becomes "--", a blank conversion type leaves the value alone, and otherwise the code is
 * looked up under the key enum.<conversionType>.<code> in the current system locale.
 */
package com.synonia.export.service.builder.datatransfer;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;

import java.math.BigDecimal;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 枚举 国际化处理类
 */
@Service("enumHandleService")
public class EnumHandleServiceImpl implements PrecessionHandleService {

    private static final String INVALID_VALUE = "--";

    private static final String NULL_STR = "null";

    private static final String ENUM_I18N_PREFIX = "enum.";

    private static final String I18N_NOT_FOUND_KEY = "!";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) {
        if (exportDataColumn.getValue() == null || NULL_STR.equalsIgnoreCase(exportDataColumn.getValue().toString())) {
            exportDataColumn.setValue(INVALID_VALUE);
            return exportDataColumn;
        }

        String conversionType = exportHeader.getConversionType();
        if (StringUtils.isBlank(conversionType)) {
            return exportDataColumn;
        }

        // Any non-numeric value other than "null" throws NumberFormatException here.
        BigDecimal value = new BigDecimal(exportDataColumn.getValue().toString());

        // compareTo ignores scale, so "3.0" equals 3 and is stored as Integer 3, making the key
        // end in ".3" rather than ".3.0"; values like "2.5", or ones beyond int range, fail the
        // test and keep their original form.
        if (new BigDecimal(value.intValue()).compareTo(value) == 0) {
            exportDataColumn.setValue(value.intValue());
        }

        Locale locale = SysEnvironment.getLocale();
        String i18nValue = ResourceUtil.getMessage(ENUM_I18N_PREFIX + conversionType + "." + exportDataColumn.getValue(),
                locale);

        // 未找到枚举国际化，保留原值
        if (i18nValue.startsWith(I18N_NOT_FOUND_KEY) && i18nValue.endsWith(I18N_NOT_FOUND_KEY)) {
            // The kept value may already be the Integer form from the step above rather than the
            // original text.
            return exportDataColumn;
        }
        exportDataColumn.setValue(i18nValue);
        return exportDataColumn;
    }
}

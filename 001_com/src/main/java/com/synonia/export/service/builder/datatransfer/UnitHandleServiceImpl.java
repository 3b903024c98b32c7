/*
 * Scales numeric export values up to larger units using a JSON template read once at startup. The
 * template maps each conversion type to its units by name, and each unit names its next larger
 * unit and the rate to reach it. handle turns null or "null" into "--" and leaves values unchanged
 * when the header's type or original unit is not in the template. Otherwise it climbs the unit
 * chain, rounds to the header's precision and appends the unit name.
 */
package com.synonia.export.service.builder.datatransfer;

import com.synonia.export.model.AllUnits;
import com.synonia.export.model.ConversionUnit;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.UnitHandleService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.UnmodifiableMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("unitHandleService")
public class UnitHandleServiceImpl implements UnitHandleService
{
    private static final Logger LOGGER = OssLogFactory.getLogger(UnitHandleServiceImpl.class);

    private static final String INVALID_VALUE = "--";

    private static final String NULL_STR = "null";

    /**
     * If the template file at this fixed path under the application root cannot be read, loading
     * logs an error, the map stays empty and no column is converted.
     */
    private static final String TEMPLATE_PATH = SysEnvironment.getAppRoot() + File.separator + "module" + File.separator
        + "mbbtransperfanlyservice" + File.separator + "unitConversionTemplate.json";

    /**
     * Starts as an empty read-only map so lookups still work when loading fails.
     */
    private Map<String, Map<String, ConversionUnit>> units = UnmodifiableMap
        .unmodifiableMap(new HashMap<String, Map<String, ConversionUnit>>(0));

    @PostConstruct
    public void initUnitsTemplate()
    {
        try (
            InputStream fis = Files.newInputStream(Paths.get(TEMPLATE_PATH));
            InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8))
        {
            AllUnits allUnits = JsonUtil.getMapper().readValue(reader, AllUnits.class);
            units = allUnits.getUnits();
        }
        catch (IOException e)
        {
            LOGGER.error("[Unit Conversion]init template error ......");
        }

        if (MapUtils.isEmpty(units))
        {
            LOGGER.error("[Unit Conversion]template is empty ......");
        }
        else
        {
            for (Map.Entry<String, Map<String, ConversionUnit>> unitsEntry : units.entrySet())
            {
                if (MapUtils.isEmpty(unitsEntry.getValue()))
                {
                    continue;
                }
                for (Map.Entry<String, ConversionUnit> unitEntry : unitsEntry.getValue().entrySet())
                {
                    // Copies each map key into its ConversionUnit so that upConvert can append the
                    // final unit's name.
                    unitEntry.getValue().setUnit(unitEntry.getKey());
                }
            }
        }
    }

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
    {
        // The null and "null" check (any letter case) runs before the config check, so such values
        // become "--" even in columns without a unit template.
        if (exportDataColumn.getValue() == null || NULL_STR.equalsIgnoreCase(exportDataColumn.getValue().toString()))
        {
            exportDataColumn.setValue(INVALID_VALUE);
            return exportDataColumn;
        }

        if (!isConfigValid(exportHeader))
        {
            return exportDataColumn;
        }

        exportDataColumn.setValue(upConvert(exportHeader, exportDataColumn));

        return exportDataColumn;
    }

    private boolean isConfigValid(ExportHeader exportHeader)
    {
        if (StringUtils.isBlank(exportHeader.getOriginalUnit())
            || StringUtils.isBlank(exportHeader.getConversionType()))
        {
            return false;
        }

        Map<String, ConversionUnit> unitMap = units.get(exportHeader.getConversionType());
        // Both the conversion type and the original unit must exist in the template, which lets
        // upConvert fetch them without null checks.
        return !MapUtils.isEmpty(unitMap) && unitMap.get(exportHeader.getOriginalUnit()) != null;
    }

    private String upConvert(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
    {
        String defaultValue = exportDataColumn.getValue().toString();

        BigDecimal value = toBigDecimal(defaultValue);
        // Non-numeric text is returned unchanged, with no unit appended.
        if (value == null)
        {
            return exportDataColumn.getValue().toString();
        }

        Map<String, ConversionUnit> unitMap = units.get(exportHeader.getConversionType());
        ConversionUnit unit = unitMap.get(exportHeader.getOriginalUnit());

        // 数值超过进位比率时逐级换算到更大的单位
        double nextValue = value.doubleValue();
        // Climbs only while the value is strictly above the rate. With a KB-to-MB rate of 1024,
        // 3072 becomes 3 MB but 1024 stays 1024 KB. Requiring a rate above 1 makes each step
        // shrink the value, so the loop ends.
        while (StringUtils.isNotEmpty(unit.getNextUnit()) && unit.getNextRate() > 1
            && nextValue > unit.getNextRate())
        {
            nextValue /= unit.getNextRate();
            unit = unitMap.get(unit.getNextUnit());
        }

        // A negative precision skips rounding. Otherwise rounding is HALF_UP on the double's text:
        // 2500 KB at rate 1024 is 2.44140625, which precision 2 turns into 2.44.
        if (exportHeader.getPrecesion() >= 0)
        {
            nextValue = new BigDecimal(String.valueOf(nextValue)).
                setScale(exportHeader.getPrecesion(), BigDecimal.ROUND_HALF_UP).
                doubleValue();
        }

        // The double uses Java's default text form, so whole results keep ".0", as in "3.0MB".
        return nextValue + unit.getUnit();
    }

    private BigDecimal toBigDecimal(String value)
    {
        BigDecimal bigDecimal = null;
        try
        {
            bigDecimal = new BigDecimal(value);
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("String({}) to BigDecimal Exception.", value);
        }
        return bigDecimal;
    }

}

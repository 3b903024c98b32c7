/*
 * Checks four export field handlers by passing each a header from header() and one raw column
 * value through handle(), then comparing the value the handler writes back. The unit handler needs
 * initUnitsTemplate() before any use, while the other three are used as constructed. handle()
 * dispatches on the handler's class because the unit handler is called through its own class and
 * the other three through PrecessionHandleService.
 */
package com.synonia.export.service.builder.datatransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;

import org.junit.jupiter.api.Test;

/**
 * The field handlers that turn the queried values of an export into the written ones.
 */
class FieldHandleServiceTest {

    /**
     * Builds a header with a fixed id, which handle() also uses as the column key, so the column
     * always matches its header. Precision -1 is the case the tests use for a value left
     * unrounded.
     */
    private static ExportHeader header(int precesion, String conversionType, String originalUnit) {
        ExportHeader header = new ExportHeader();
        header.setId("r7129_i10004");
        header.setPrecesion(precesion);
        header.setConversionType(conversionType);
        header.setOriginalUnit(originalUnit);
        return header;
    }

    /**
     * Wraps the raw string in a column keyed by the header id, runs the handler and returns only
     * the resulting value, which is a String in most cases but an Integer for an untranslated
     * enum.
     */
    private static Object handle(Object handler, ExportHeader header, String value) throws Exception {
        ExportDataColumn column = new ExportDataColumn(header.getId(), value);
        if (handler instanceof UnitHandleServiceImpl) {
            return ((UnitHandleServiceImpl) handler).handle(header, column).getValue();
        }
        return ((com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService) handler).handle(header, column)
            .getValue();
    }

    @Test
    void unitsGoUpWhileTheValueExceedsTheRateAndAreRounded() throws Exception {
        UnitHandleServiceImpl units = new UnitHandleServiceImpl();
        // The unit tables are loaded here, before the first handle() call.
        units.initUnitsTemplate();
        // 2500 Mbit/s is at least 1000, so it moves up one unit to 2.5 Gbit/s; 1234.5 m becomes
        // 1.2345 km and is rounded to two places as 1.23.
        assertEquals("2.5Gbit/s", handle(units, header(2, "rate", "Mbit/s"), "2500"));
        assertEquals("1.23km", handle(units, header(2, "length", "m"), "1234.5"));
        // Precision -1 skips rounding, yet 800, which stays below 1000, comes back with one
        // decimal place.
        assertEquals("800.0Mbit/s", handle(units, header(-1, "rate", "Mbit/s"), "800"));
        // The literal text "null" counts as missing and is written as the dash marker; an unknown
        // unit leaves the value as given.
        assertEquals("--", handle(units, header(2, "rate", "Mbit/s"), "null"));
        assertEquals("42", handle(units, header(2, "rate", "parsec"), "42"));
    }

    @Test
    void precisionRoundsNumbersAndMarksMissingValues() throws Exception {
        PrecessionHandleServiceImpl precision = new PrecessionHandleServiceImpl();
        assertEquals("3.14", handle(precision, header(2, null, null), "3.14159"));
        assertEquals("3.14159", handle(precision, header(-1, null, null), "3.14159"));
        // A null value gives the dash marker, while a non-numeric string passes through unchanged.
        assertEquals("--", handle(precision, header(2, null, null), null));
        assertEquals("abc", handle(precision, header(2, null, null), "abc"));
    }

    @Test
    void enumValuesAreTranslatedAndUnknownOnesKept() throws Exception {
        EnumHandleServiceImpl enums = new EnumHandleServiceImpl();
        // "2.0" is read as a number before the lookup, so it matches its label; 7 has no label and
        // comes back as the Integer 7 rather than the string; with no conversion type the string
        // is kept.
        assertEquals("Faulty", handle(enums, header(0, "healthStatus", null), "2.0"));
        assertEquals(7, handle(enums, header(0, "healthStatus", null), "7"));
        assertEquals("2.0", handle(enums, header(0, null, null), "2.0"));
    }

    @Test
    void ochRatesGetTheLargestFittingUnit() throws Exception {
        OChRatePrecessionHandleService rates = new OChRatePrecessionHandleService();
        // 10^11 bit/s fits Gbit/s as 100, rounded to one place; 999 stays in bit/s with two
        // places; a negative rate gives the dash marker. These results carry a space before the
        // unit, unlike those of the unit handler.
        assertEquals("100.0 Gbit/s", handle(rates, header(1, null, null), "100000000000"));
        assertEquals("999.00 bit/s", handle(rates, header(2, null, null), "999"));
        assertEquals("--", handle(rates, header(2, null, null), "-5"));
    }
}

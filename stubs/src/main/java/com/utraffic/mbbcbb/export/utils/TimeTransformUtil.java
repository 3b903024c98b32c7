// Stand-in for the export framework's formatting of a time stamp in a user's format and zone.
package com.utraffic.mbbcbb.export.utils;

import com.utraffic.mbbcbb.export.model.UserSystemSettings;
import java.util.TimeZone;
import org.apache.commons.lang3.time.FastDateFormat;

public final class TimeTransformUtil {
    private TimeTransformUtil() {
    }

    public static String transformTimestampFormat(long timestamp, UserSystemSettings settings) {
        String format = settings == null || settings.getTimeFormat() == null
            ? CustomSettingUtil.DEFAULT_TIME_FORMAT : settings.getTimeFormat();
        TimeZone zone = settings == null || settings.getTimeZone() == null
            ? TimeZone.getDefault() : TimeZone.getTimeZone(settings.getTimeZone());
        return FastDateFormat.getInstance(format, zone).format(timestamp);
    }
}

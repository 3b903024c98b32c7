// Stand-in for the platform's per-user display settings: every user has the service's time format and zone.
package com.utraffic.mbbcbb.export.utils;

import com.huawei.utraffic.mbbcbb.export.model.UserInfo;
import com.utraffic.mbbcbb.export.model.UserSystemSettings;
import java.util.TimeZone;

public final class CustomSettingUtil {
    static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private CustomSettingUtil() {
    }

    public static UserSystemSettings transformDateByCustomSetting(UserInfo userInfo) {
        UserSystemSettings settings = new UserSystemSettings();
        settings.setTimeFormat(DEFAULT_TIME_FORMAT);
        settings.setTimeZone(TimeZone.getDefault().getID());
        return settings;
    }
}

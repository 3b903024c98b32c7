// Stand-in for the platform's display settings of a user: time format and time zone.
package com.utraffic.mbbcbb.export.model;

import lombok.Data;

@Data
public class UserSystemSettings {
    private String timeFormat;

    private String timeZone;
}

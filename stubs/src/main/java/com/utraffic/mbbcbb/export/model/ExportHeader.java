// Stand-in for the export framework's column of a report template (stored as JSON in the template).
package com.utraffic.mbbcbb.export.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportHeader {
    private String id;

    private String alias;

    private String internalName;

    private String fieldHandleBean;

    private String conversionType;

    private String originalUnit;

    private int precesion = -1;

    private UserSystemSettings userSystemSettings;
}

// Stand-in for the export framework's report column: its id, display name and the handler of its values.
package com.utraffic.mbbcbb.export.model;

import lombok.Data;

@Data
public class ExportHeader {
    private String id;
    private String alias;
    private String internalName;
    private String fieldHandleBean;
    private String conversionType;
    private String originalUnit;
    private int precesion;
}

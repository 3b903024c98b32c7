// Stand-in for the platform's fault-management alarm record (reported and queried).
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class Record {
    private Integer csn;
    private String alarmId;
    private String alarmName;
    private String alarmGroupId;
    private Integer severity;
    private Integer category;
    private long occurUtc;
    private long occurTime;
    private long clearUtc;
    private int cleared;
    private String meDn;
    private String nativeMeDn;
    private String meName;
    private String moDn;
    private String nativeMoDn;
    private String nativeMoName;
    private String moc;
    private String moi;
    private String matchKey;
    private String mergeKey;
    private Integer mergeGroupId;
    private Integer clearMatchStrategy;
    private Integer reasonId;
    private String originSystem;
    private String originSystemId;
    private String productName;
    private String additionalInformation;
    private String userData;
    private Map<String, String> extParams = new HashMap<>();
}

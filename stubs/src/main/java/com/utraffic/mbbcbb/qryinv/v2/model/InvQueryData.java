// Stand-in for the platform's inventory query client model: the answered records (id -> property -> values).
package com.utraffic.mbbcbb.qryinv.v2.model;

import lombok.Data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Data
public class InvQueryData {
    private Map<String, Map<String, List<String>>> invAddedData = new LinkedHashMap<>();

    private Map<String, Map<String, List<String>>> invModifyData = new LinkedHashMap<>();

    private Map<String, Map<String, List<String>>> invDeletedData = new LinkedHashMap<>();

    private Map<String, Map<String, List<String>>> relData = new LinkedHashMap<>();

    private long totalRecords;
}

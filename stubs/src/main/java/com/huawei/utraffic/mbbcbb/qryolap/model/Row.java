// Stand-in for the platform's OLAP query client model: one answered row.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class Row {
    private String resId;

    private Map<String, Double> data = new HashMap<>();

    private Map<String, String> inventory = new HashMap<>();
}

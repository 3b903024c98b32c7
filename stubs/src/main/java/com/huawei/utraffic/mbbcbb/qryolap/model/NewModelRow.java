// Stand-in for the platform's OLAP query client model: one answered row of a dataset query.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class NewModelRow {
    private Map<String, Object> data = new HashMap<>();

    private Map<String, Object> inventory = new HashMap<>();
}

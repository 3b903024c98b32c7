// Stand-in for one filter of the platform's alarm query: a field, an operator and its values.
package com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model;

import java.util.List;

import lombok.Data;

@Data
public class QFilterElement {
    private String name;
    private String field;
    private String operator;
    private List<String> values;
}

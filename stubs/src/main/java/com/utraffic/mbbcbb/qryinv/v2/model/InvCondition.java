// Stand-in for the platform's inventory query client model: one condition on a property.
package com.utraffic.mbbcbb.qryinv.v2.model;

import lombok.Data;

import java.util.List;

@Data
public class InvCondition {
    private String id;

    private String resSpecID;

    private String invProperty;

    private Boolean caseSensitive;

    private String operator;

    private List<String> values;
}

// Stand-in for the platform's inventory query client model: conditions joined by a criteria over their ids.
package com.utraffic.cbb.data.inventory;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class InvFilter {
    private String criteria;

    private List<InvCondition> propCondList = new ArrayList<>();
}

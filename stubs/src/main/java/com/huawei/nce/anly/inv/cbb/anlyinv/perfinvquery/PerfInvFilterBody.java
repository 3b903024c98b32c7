// Stand-in for the inventory engine's query condition: a property, an operator ("in", ...) and values.
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.List;

public class PerfInvFilterBody {
    private String id;

    private String property;

    private String op;

    private List<String> values;

    public PerfInvFilterBody() {
    }

    public PerfInvFilterBody(String id, String property, String op, List<String> values) {
        this.id = id;
        this.property = property;
        this.op = op;
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}

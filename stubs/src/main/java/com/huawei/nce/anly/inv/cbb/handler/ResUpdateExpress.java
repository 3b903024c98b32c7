// Stand-in for the inventory engine's update expression: "UPDATE <table> SET <set> WHERE <where>" on one table.
package com.huawei.nce.anly.inv.cbb.handler;

public class ResUpdateExpress {
    private final String setClause;

    private final String whereClause;

    private ResUpdateExpress(String setClause, String whereClause) {
        this.setClause = setClause;
        this.whereClause = whereClause;
    }

    public static ResUpdateExpress buildUpdateExpress(String setClause, String whereClause) {
        return new ResUpdateExpress(setClause, whereClause);
    }

    public String getSetClause() {
        return setClause;
    }

    public String getWhereClause() {
        return whereClause;
    }

    @Override
    public String toString() {
        return "SET " + setClause + " WHERE " + whereClause;
    }
}

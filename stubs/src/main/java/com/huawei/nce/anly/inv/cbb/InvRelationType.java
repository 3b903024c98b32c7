// Stand-in for the inventory engine's relation type: the name of a relation table of the analysis inventory.
package com.huawei.nce.anly.inv.cbb;

public class InvRelationType {
    private final String relationName;

    public InvRelationType(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationName() {
        return relationName;
    }

    @Override
    public String toString() {
        return relationName;
    }
}

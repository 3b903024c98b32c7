// Stand-in for the ID service's (v3) answer.
package com.utraffic.mbbcbb.syncinv.idgeninf.model;

import java.util.List;

public class IDV3Pojo {
    private List<IDMapV3> ids;

    public List<IDMapV3> getIds() {
        return ids;
    }

    public void setIds(List<IDMapV3> ids) {
        this.ids = ids;
    }
}

// Stand-in for the ID service's (v3) request: the external ids to look up or create.
package com.utraffic.mbbcbb.syncinv.idgeninf.model;

import java.util.List;

public class InputIDMap {
    private List<InputID> ids;

    public InputIDMap() {
    }

    public InputIDMap(List<InputID> ids) {
        this.ids = ids;
    }

    public List<InputID> getIds() {
        return ids;
    }

    public void setIds(List<InputID> ids) {
        this.ids = ids;
    }
}

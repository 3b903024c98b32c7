/*
 * Holds two integer counts, nbytes and nblocks, as a Lombok data object that can be built empty or
 * with both values.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant.sor;

import lombok.Data;

@Data
public class MapBlockModel {
    private Integer nbytes;
    private Integer nblocks;

    public MapBlockModel() {

    }

    public MapBlockModel(Integer nbytes, Integer nblocks) {
        this.nbytes = nbytes;
        this.nblocks = nblocks;
    }
}

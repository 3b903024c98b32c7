/*
 * Jackson-mapped request body holding the list of SOR ids whose detection results are wanted.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class FDDetectResultReq {
    /**
     * sorIDs
     */
    @JsonProperty("sor_id_list")
    private List<String> sorIDs;

    public List<String> getSorIDs() {
        return sorIDs;
    }

    /**
     * A missing key leaves the list null rather than empty.
     */
    @JsonProperty("sor_id_list")
    public void setSorIDs(List<String> sorIDs) {
        this.sorIDs = sorIDs;
    }
}

/*
 * Maps one JSON detection entry for a port, its sor id, its reference sor id and a numeric result;
 * each key is bound through both the field and setter annotations, and extra keys are ignored.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class FDDetectTaskItem {

    @JsonProperty(value = "port_id")
    private Long portID;
    /**
     * The Java name differs from the wire key sor_id, and Jackson links the field annotation to
     * the Lombok getter, so serialization also writes sor_id.
     */
    @JsonProperty(value = "sor_id")
    private String taskSorID;
    @JsonProperty(value = "refer_sor_id")
    private String referSorID;
    /**
     * Boxed types stay null when the key is absent from the JSON, so readers must check for null
     * before unboxing.
     */
    @JsonProperty(value = "result")
    private Long result;

    @JsonProperty(value = "port_id")
    public void setPortID(Long portID) {
        this.portID = portID;
    }

    @JsonProperty(value = "sor_id")
    public void setTaskSorID(String taskSorID) {
        this.taskSorID = taskSorID;
    }

    @JsonProperty(value = "refer_sor_id")
    public void setReferSorID(String referSorID) {
        this.referSorID = referSorID;
    }

    @JsonProperty(value = "result")
    public void setResult(Long result) {
        this.result = result;
    }

}

package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * An NE of the management system: its physical id, owner type and owner handle.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubHealthNEInfo {
    private String physicalId;

    private String ownerType;

    private String ownerHandle;
}

/*
 * Pairs one radio link's uuid with its radioLinkName, both as strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 网元下微波链路
 */
@Data
public class NeRadioLink {
    private String uuid;
    private String radioLinkName;
}

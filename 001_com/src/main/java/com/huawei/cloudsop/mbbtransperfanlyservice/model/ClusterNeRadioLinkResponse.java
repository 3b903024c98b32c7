/*
 * Pairs a NeRadioLink list with an int total.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 网元下微波链路列表
 */
@Data
public class ClusterNeRadioLinkResponse {
    private List<NeRadioLink> neRadioLink;
    private int total;
}

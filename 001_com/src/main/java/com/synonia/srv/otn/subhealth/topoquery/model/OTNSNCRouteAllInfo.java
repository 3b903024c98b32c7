/*
 * Wraps a list of SNC route information entries.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.List;

import lombok.Data;

/**
 * SNC 路由信息集合
 */
@Data
public class OTNSNCRouteAllInfo {
    private List<OTNSNCRouteInfo> sncRouteInfoList;
}

package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

import java.util.List;

/**
 * SNC路由全部信息
 */
@Data
public class OTNSNCRouteAllInfo {
    private List<OTNSNCRouteInfo> sncRouteInfoList;
}

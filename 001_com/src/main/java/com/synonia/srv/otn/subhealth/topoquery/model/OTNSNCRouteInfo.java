package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

import java.util.List;

/**
 * 一条SNC的路由信息：扩展属性（JSON文本，含RouteDirection）、服务层SNC与光纤
 */
@Data
public class OTNSNCRouteInfo {
    private String poExAttrList;

    private List<WDMSubnetworkConnection> wdmServerSNCList;

    private List<FiberInfo> fiberInfoList;
}

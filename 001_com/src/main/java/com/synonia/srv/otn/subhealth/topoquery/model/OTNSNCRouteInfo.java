/*
 * One SNC route: its extra attributes as JSON text, plus its WDM server SNCs and its fibres.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.List;

import lombok.Data;

/**
 * SNC 路由信息：poExAttrList 为 JSON 数组文本
 */
@Data
public class OTNSNCRouteInfo {
    private String poExAttrList;
    private List<WDMSubnetworkConnection> wdmServerSNCList;
    private List<FiberInfo> fiberInfoList;
}

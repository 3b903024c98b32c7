package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

/**
 * 路由节点
 */
@Data
public class RouteNodeEntity {
}

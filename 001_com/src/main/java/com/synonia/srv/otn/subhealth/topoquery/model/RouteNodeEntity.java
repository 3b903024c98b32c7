package com.synonia.srv.otn.subhealth.topoquery.model;

/**
 * 路由节点
 */
public class RouteNodeEntity {
}

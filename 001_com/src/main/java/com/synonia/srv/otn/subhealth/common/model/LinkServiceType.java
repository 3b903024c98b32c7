/*
 * Names the route and service lists, such as ochTrailList and fiberLinkList; getName returns the
 * exact key text, including the case of aTTPList and zTTPList.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * 路由与服务信息表
 */
public enum LinkServiceType {

    OCH_TRAIL_LIST("ochTrailList"),
    WORK_SERVER_LIST("workServerList"),
    PROTECT_LIST("protectList"),
    FIBER_LINK_LIST("fiberLinkList"),
    ATTPLIST("aTTPList"),
    ZTTPLIST("zTTPList"), ;

    private final String name;

    public String getName() {
        return this.name;
    }

    LinkServiceType(String name) {
        this.name = name;
    }
}

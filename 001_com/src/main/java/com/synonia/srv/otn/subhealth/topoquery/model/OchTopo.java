/*
 * Holds an OCh trail's identity and both ends, giving node and port ids, names and the node FDN
 * for source and sink, plus one health status per direction; each health status is a Double that
 * may be null.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

/**
 * OCh 路径拓扑属性
 */
@Data
public class OchTopo {
    private String uuid;
    private String name;
    private String direction;
    private String uniqueID;
    private String srcOchTTP;
    private String snkOchTTP;
    private String srcNodeId;
    private String snkNodeId;
    private String srcNodeName;
    private String snkNodeName;
    private String srcNodeFdn;
    private String snkNodeFdn;
    private String srcPortId;
    private String snkPortId;
    private String srcPortName;
    private String snkPortName;
    private Double positiveHealthStatus;
    private Double reverseHealthStatus;
}

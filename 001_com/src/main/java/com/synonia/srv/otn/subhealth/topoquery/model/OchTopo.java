package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

/**
 * OCH路径拓扑信息
 */
@Data
public class OchTopo {
    private String uuid;

    private String direction;

    private String name;

    private String uniqueID;

    private String srcOchTTP;

    private String snkOchTTP;

    private String srcNodeId;

    private String snkNodeId;

    private String srcPortId;

    private String snkPortId;

    private String srcPortName;

    private String snkPortName;

    private String srcNodeName;

    private String snkNodeName;

    private String srcNodeFdn;

    private String snkNodeFdn;

    private Double positiveHealthStatus;

    private Double reverseHealthStatus;
}

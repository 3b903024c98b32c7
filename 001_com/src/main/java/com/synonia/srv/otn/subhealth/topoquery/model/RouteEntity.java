/*
 * Describes one route hop entirely as strings. Because order is a String, sorting on it compares
 * text and puts "10" before "2".
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class RouteEntity {
    private String serviceType;
    private String nodeName;
    private String neId;
    private String ctrlId;
    private String segmentId;
    private String connectionId;
    private String neIp;
    private String segmentName;
    private String neNativeId;
    private String tpNativeId;
    private String order;
}

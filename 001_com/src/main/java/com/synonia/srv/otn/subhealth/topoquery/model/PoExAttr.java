/*
 * Holds a route direction string; Lombok @Data generates its accessors, equals and hashCode.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class PoExAttr {
    private String routeDirection;
}

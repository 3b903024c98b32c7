/*
 * Pairs a cache key with a route node entity; Lombok @Data supplies accessors, equals and
 * hashCode.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class RouteInfo {
    private String cacheKey;
    private RouteNodeEntity routeNodeEntity;
}

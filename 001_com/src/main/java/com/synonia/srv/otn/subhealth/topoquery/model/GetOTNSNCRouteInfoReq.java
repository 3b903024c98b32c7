/*
 * Lombok request that carries the list of SNC IDs whose route information is queried.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

import java.util.List;

@Data
public class GetOTNSNCRouteInfoReq {
    /**
     * req 的SNCID
     */
    private List<String> sncIDList;
}

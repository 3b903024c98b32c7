/*
 * Lombok response that pairs an error-result object with a list of SNC route-info entries.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

import java.util.List;

@Data
public class GetOTNSNCRouteInfoRsp {
    private ErrInfoReturn result;
    private List<OTNSNCRouteAllInfo> sncRouteAllInfoList;
}

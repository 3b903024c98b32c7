/*
 * Holds the query criteria that queryInvDatas reads: resource type, solution type, property list,
 * data-source ids and filter map. Lombok generates the accessors.
 */
package com.synonia.srv.otn.ring.sbi.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
@Data
public class Appointed {

    private String solutionTypeID;
    private String resType;
    private List<String> propertyList;
    private List<String> dsrcIDList;
    private Map<String, Object> filterMap;

}

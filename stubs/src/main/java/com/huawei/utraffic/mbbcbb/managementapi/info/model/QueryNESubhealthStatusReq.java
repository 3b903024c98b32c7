// Stand-in for the management API's NE sub-health switch request.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

import java.util.List;

@Data
public class QueryNESubhealthStatusReq {
    private List<HealthStatusModel> uuidStatusInfoList;
}

// Stand-in for the platform's management API model: the group of each owner handle, by owner type.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class SubHealthGroupInfo {
    private Map<String, Map<String, String>> groupMap = new HashMap<>();
}

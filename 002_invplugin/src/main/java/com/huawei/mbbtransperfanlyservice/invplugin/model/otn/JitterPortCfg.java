/*
 * Lombok data holder: a map of string keys to string lists, plus a string list.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class JitterPortCfg {
    private Map<String, List<String>> jitterPort;

    private List<String> specialPort;
}

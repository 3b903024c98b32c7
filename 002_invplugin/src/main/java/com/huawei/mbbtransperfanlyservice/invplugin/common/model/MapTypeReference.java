/*
 * A Jackson type token used to read JSON as one string-keyed map.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common.model;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

public class MapTypeReference extends TypeReference<Map<String, Object>> {
}

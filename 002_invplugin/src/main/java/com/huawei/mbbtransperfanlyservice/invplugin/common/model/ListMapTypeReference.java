/*
 * A Jackson type token used to read JSON as a list of string-keyed maps.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common.model;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

public class ListMapTypeReference extends TypeReference<List<Map<String, Object>>> {
}

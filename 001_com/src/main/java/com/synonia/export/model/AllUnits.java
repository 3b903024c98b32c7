/*
 * Holds conversion units grouped under two nested string keys.
 */
package com.synonia.export.model;

import java.util.Map;

import lombok.Data;

@Data
public class AllUnits {
    private Map<String, Map<String, ConversionUnit>> units;
}

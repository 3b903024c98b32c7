/*
 * One unit step: a unit, the next unit and its rate.
 */
package com.synonia.export.model;

import lombok.Data;

@Data
public class ConversionUnit {
    private String unit;
    private String nextUnit;
    private int nextRate;
}

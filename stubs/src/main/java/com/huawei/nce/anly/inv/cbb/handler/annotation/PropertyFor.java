// Stand-in for the inventory engine's marker of an assist method: the field of the analysis type it computes.
package com.huawei.nce.anly.inv.cbb.handler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertyFor {
    String value();
}

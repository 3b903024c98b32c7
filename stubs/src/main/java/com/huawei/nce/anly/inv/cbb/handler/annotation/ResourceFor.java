// Stand-in for the inventory engine's marker of a property assist: the analysis type whose rows it completes.
package com.huawei.nce.anly.inv.cbb.handler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResourceFor {
    String value();
}

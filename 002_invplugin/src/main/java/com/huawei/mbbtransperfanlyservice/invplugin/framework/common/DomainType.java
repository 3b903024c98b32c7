/*
 * Lower-case domain type codes.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface DomainType {
    String OTN = "otn";

    String RTN = "rtn";

    String MSTP = "mstpplus";

    /**
     * Lists all three codes in a read-only list; calling add, remove or set on it throws
     * UnsupportedOperationException.
     */
    List<String> VALUES = Collections.unmodifiableList(Arrays.asList(OTN, RTN, MSTP));
}

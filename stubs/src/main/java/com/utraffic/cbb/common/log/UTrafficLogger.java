// Stand-in for the common building blocks' logger: the same slf4j adapter.
package com.utraffic.cbb.common.log;

import com.huawei.bsp.log.Logger;

public class UTrafficLogger extends Logger {
    public UTrafficLogger(Class<?> clazz) {
        super(clazz);
    }
}

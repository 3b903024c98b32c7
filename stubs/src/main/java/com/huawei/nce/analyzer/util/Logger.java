// Stand-in for the analyzer's logger: the same slf4j adapter.
package com.huawei.nce.analyzer.util;

public class Logger extends com.huawei.bsp.log.Logger {
    public Logger(Class<?> clazz) {
        super(clazz);
    }
}

// Stand-in for the host platform's operation-support logger: the same slf4j adapter.
package com.huawei.bsp.log;

public class OssLog extends Logger {
    public OssLog(Class<?> clazz) {
        super(clazz);
    }
}

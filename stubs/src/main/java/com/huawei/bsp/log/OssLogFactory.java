// Stand-in for the host platform's logger factory.
package com.huawei.bsp.log;

public final class OssLogFactory {
    private OssLogFactory() {
    }

    public static OssLog getLogger(Class<?> clazz) {
        return new OssLog(clazz);
    }
}

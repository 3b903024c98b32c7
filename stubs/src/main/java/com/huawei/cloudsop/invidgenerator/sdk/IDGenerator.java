// Stand-in for the platform's ID generator: new unique string ids.
package com.huawei.cloudsop.invidgenerator.sdk;

import java.util.UUID;

public final class IDGenerator {
    private static final IDGenerator INSTANCE = new IDGenerator();

    private IDGenerator() {
    }

    public static IDGenerator getInstance() {
        return INSTANCE;
    }

    public String createID() {
        return UUID.randomUUID().toString();
    }
}

// Stand-in for the common building blocks' id generator: a stable positive long per seed.
package com.utraffic.cbb.sdk.idgen;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class IDGenerate {
    private IDGenerate() {
    }

    /**
     * The same seed always gives the same id.
     */
    public static long getCommonLongID(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits()
            & Long.MAX_VALUE;
    }
}

// Stand-in for the analyzer's assertion helper: a false condition throws the formatted message.
package com.huawei.nce.analyzer.util;

import org.slf4j.helpers.MessageFormatter;

public final class ApplicationAssert {
    private ApplicationAssert() {
    }

    public static void isTrue(boolean condition, Object errorCode, String pattern, Object... args)
        throws AnlyServiceException {
        if (!condition) {
            throw new AnlyServiceException(MessageFormatter.arrayFormat(pattern, args).getMessage());
        }
    }
}

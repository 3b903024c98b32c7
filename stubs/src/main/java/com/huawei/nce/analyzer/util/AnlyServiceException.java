// Stand-in for the analyzer's service error.
package com.huawei.nce.analyzer.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class AnlyServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public AnlyServiceException(String message) {
        super(message);
    }

    public AnlyServiceException(Throwable cause) {
        super(cause);
    }
}

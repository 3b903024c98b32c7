// Stand-in for the host platform's checked service error: a message and the HTTP status the REST host answers with.
package com.huawei.bsp.remoteservice.exception;

import org.slf4j.helpers.MessageFormatter;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int httpCode;

    public ServiceException() {
        this(null, 500);
    }

    public ServiceException(String message) {
        this(message, 500);
    }

    public ServiceException(String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
        this.httpCode = 500;
    }

    public ServiceException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.httpCode = cause instanceof ServiceException ? ((ServiceException) cause).httpCode : 500;
    }

    public ServiceException(String pattern, Object... args) {
        this(MessageFormatter.arrayFormat(pattern, args).getMessage());
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getId() {
        return String.valueOf(httpCode);
    }
}

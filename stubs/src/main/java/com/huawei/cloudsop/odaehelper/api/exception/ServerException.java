// Stand-in for the data lake helper's server error.
package com.huawei.cloudsop.odaehelper.api.exception;

public class ServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerException(String message) {
        super(message);
    }
}

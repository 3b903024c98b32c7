// Stand-in for the data lake helper's unknown-dataset error.
package com.huawei.cloudsop.odaehelper.api.exception;

public class DatasetNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public DatasetNotFoundException(String message) {
        super(message);
    }
}

// Stand-in for the data lake helper's file event: one file of a dataset, its name and partition policy.
package com.huawei.cloudsop.odaehelper.api.conn.file;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.io.InputStream;

@Getter
@AllArgsConstructor
public class FileEvent {
    private final InputStream is;

    private final String fileName;

    private final String partPolicy;
}

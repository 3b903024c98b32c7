// Stand-in for the platform's shared file store reader: a file under the store's folder (var folder, "hfs").
package com.huawei.nce.hfs.api;

import com.utraffic.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class HFSFileInputStream extends FileInputStream {
    public HFSFileInputStream(String path) throws FileNotFoundException {
        super(new File(getRoot(), path));
    }

    /**
     * The folder that holds the store's files; a path given to the stream is relative to it.
     */
    public static File getRoot() {
        return new File(SysEnvironment.getVarPath(), "hfs");
    }
}
